/*
 * Provides a table editor for the longitude of each member of one subbasin's element group under
 * an inverse-distance precipitation method. The constructor casts the model's precipitation
 * method, looks up the named subbasin's precipitation element as an ElementGroup, attaches a
 * NodeChangeListener and builds the UI. buildUI shows a header with the group's name and a
 * four-column table (member name, then degrees, minutes and seconds of longitude) filled from
 * getTableData. commit writes the three angle columns back to each matching member with the
 * listener detached, and refresh snapshots the member list and posts a RefreshTask to the event
 * thread.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.DataTable;
import hms.model.precip.ElementGroup;
import hms.model.precip.GroupMember;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.BasinModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class InverseNodePanel extends BaseDataPanel {

	protected BasinModel model;
	protected InverseDistanceMethod curveRef;
	protected ElementGroup nodeCollection;
	private NodeChangeListener nodeListener;
	protected DataTable nodeTable;

	public InverseNodePanel(BasinModel model, String nodeCollectionName) {

		super();

	    this.model = model;
		// The model's precipitation method must be an InverseDistanceMethod, or this cast throws
		// ClassCastException.
		curveRef = (InverseDistanceMethod) model.getPrecipMethod();
		// The edited group is the precipitation element of the subbasin with the given name, which
		// must be an ElementGroup.
		nodeCollection = (ElementGroup) model.getSubbasin(nodeCollectionName).getPrecipElement();
		nodeListener = new NodeChangeListener(this, this, nodeCollection);

		buildUI();
	} // constructor


	@Override
	public void dispose() {

		// Only the listener needs detaching; the references are then dropped, so getElementName,
		// commit and refresh cannot be used after dispose.
		if (nodeListener != null) {
			nodeListener.detach();
			nodeListener = null;
		}

		model = null;
		curveRef = null;
		nodeCollection = null;
		disposed = true;

	} // dispose


	public String getElementName() {

		// Returns the basin model's name, not the group name shown in the header.
		return model.getName();
	} // getElementName


	public void buildUI() {

		Font font = getFont();
		Font header = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel label = new JLabel(Messages.getMessage("Met_Subbasin_Name_L"));
		label.setHorizontalTextPosition(SwingConstants.RIGHT);
		label.setToolTipText(Messages.getMessage("Met_Subbasin_Name_TT"));
		label.setFont(header);
		JLabel readView = new JLabel(nodeCollection.getName());
		readView.setHorizontalAlignment(SwingConstants.LEADING);
		readView.setFont(header);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		headerPanel.add(label);
		headerPanel.add(readView);

		// The table is filled once from the group here; later changes reach it through refresh.
		nodeTable = new DataTable(this, getTableData(), getColumnNames());
		nodeTable.configureColumns();

		// Each of the four columns gets its own new text field wrapped in a DelegatingCellEditor,
		// plus a renderer; no editor is shared between columns.
		ModifiableTextField text = new ModifiableTextField();
		TableColumn col = nodeTable.getColumnModel().getColumn(0);
		col.setCellEditor(new DelegatingCellEditor(text));
		col.setCellRenderer(new hms.gui.table.CellRenderer());
		text = new ModifiableTextField();
		col = nodeTable.getColumnModel().getColumn(1);
		col.setCellEditor(new DelegatingCellEditor(text));
		col.setCellRenderer(new hms.gui.table.CellRenderer());
		text = new ModifiableTextField();
		col = nodeTable.getColumnModel().getColumn(2);
		col.setCellEditor(new DelegatingCellEditor(text));
		col.setCellRenderer(new hms.gui.table.CellRenderer());
		text = new ModifiableTextField();
		col = nodeTable.getColumnModel().getColumn(3);
		col.setCellEditor(new DelegatingCellEditor(text));
		col.setCellRenderer(new hms.gui.table.CellRenderer());
		// The name column aligns to the leading edge and the three angle parts to the trailing
		// edge.
		nodeTable.setColumnAlignment(SwingConstants.LEADING, 0);
		nodeTable.setColumnAlignment(SwingConstants.TRAILING, 1);
		nodeTable.setColumnAlignment(SwingConstants.TRAILING, 2);
		nodeTable.setColumnAlignment(SwingConstants.TRAILING, 3);
		configureTable();

		nodeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nodeTable.setRowHeight(20);
		nodeTable.setColumnMinWidth(0, 40);
		nodeTable.setColumnMaxWidth(0, 300);
		nodeTable.setColumnPreferredWidth(0, 80);
		nodeTable.setColumnMinWidth(1, 40);
		nodeTable.setColumnMaxWidth(1, 300);
		nodeTable.setColumnPreferredWidth(1, 80);
		nodeTable.setColumnMinWidth(2, 40);
		nodeTable.setColumnMaxWidth(2, 300);
		nodeTable.setColumnPreferredWidth(2, 80);
		nodeTable.setColumnMinWidth(3, 40);
		nodeTable.setColumnMaxWidth(3, 300);
		nodeTable.setColumnPreferredWidth(3, 80);

		// The table scrolls vertically only; the horizontal bar never appears.
		JScrollPane pane = new JScrollPane(nodeTable);
		pane.setMinimumSize(new java.awt.Dimension(80, 80));
		pane.setPreferredSize(new java.awt.Dimension(80, 120));
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setBorder(new EmptyBorder(2, 2, 2, 2));

		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	} // buildUI


	/**
	 * Builds one row per group member: the name, then the degree, minute and second parts of its
	 * longitude as text. An undefined angle, or a part that is null or empty, becomes an empty
	 * string, so no cell is null; a longitude with degrees and minutes but no seconds gives [name,
	 * degrees, minutes, ""].
	 */
	Object[][] getTableData() {

		Vector temp = nodeCollection.getElements();
		Object[][] data = new Object[temp.size()][4];
		for (int i=0; i<temp.size(); i++) {
			GroupMember member = (GroupMember) temp.get(i);
			data[i][0] = member.getName();
			hms.model.data.Angle angle = member.getLongitude();
			if (angle.isDefined()) {
				if (angle.getDegreePart() != null &&
						angle.getDegreePart().length() > 0) {
					data[i][1] = angle.getDegreePart();
				}
				else { data[i][1] = ""; }
				if (angle.getMinutePart() != null &&
						angle.getMinutePart().length() > 0) {
					data[i][2] = angle.getMinutePart();
				}
				else { data[i][2] = ""; }
				if (angle.getSecondPart() != null &&
						angle.getSecondPart().length() > 0) {
					data[i][3] = angle.getSecondPart();
				}
				else { data[i][3] = ""; }
			}
			else { data[i][1] = ""; data[i][2] = ""; data[i][3] = "";}
		}

		return data;
	} // getTableData


	String[] getColumnNames() {

		// The four headers are localized and follow the column order of getTableData.
		String[] header = new String[4];

		header[0] = Messages.getMessage("Inverse_Node_Name_L");
		header[1] = Messages.getMessage("Inverse_Node_Deg_L");
		header[2] = Messages.getMessage("Inverse_Node_Min_L");
		header[3] = Messages.getMessage("Inverse_Node_Sec_L");

		return header;
	} // getColumnNames


	protected void configureTable() {

		// Only the three angle columns are editable, and rows cannot be inserted, deleted or
		// appended, so the rows stay as loaded from the group.
		nodeTable.setCellSelectionEnabled(true);
		nodeTable.setColumnEditable(false, 0);
		nodeTable.setColumnEditable(true, 1);
		nodeTable.setColumnEditable(true, 2);
		nodeTable.setColumnEditable(true, 3);
		nodeTable.setInsertAllowed(false);
		nodeTable.setDeleteAllowed(false);
		nodeTable.setAppendAllowed(false);
	} // configureTable


	@Override
	public boolean commit() {

		// The listener is removed while the angles are written so the panel is not notified of its
		// own changes, then recreated at the end.
		if (nodeListener != null) {
			nodeListener.detach();
			nodeListener = null;
		}

		int rows = nodeTable.getRowCount();
		// Ends any cell edit in progress so its text is part of the row data read below.
		nodeTable.stopEditing(true);
		for (int i=0; i<rows; i++) {
			Vector row = nodeTable.getRowData(i);
			String key = (String) row.get(0);
		  // Rows are matched to members by name; a row whose name finds no member is skipped.
		  GroupMember member = nodeCollection.getElement(key);
			if (member != null) {
		    String deg = (String) row.get(1);
		    String min = (String) row.get(2);
		    String sec = (String) row.get(3);
		    // The three text parts go to the longitude as they are; commit checks no result and
		    // always returns true.
		    member.getLongitude().setDmsText(deg, min, sec);
			 }
		}

		nodeListener = new NodeChangeListener(this, this, nodeCollection);

		return true;
	} // commit



  @Override
  public void refresh() {

    // The member vector is cloned so the RefreshTask works on a snapshot that later changes to the
    // group's own vector do not affect.
    Vector oldNodes = (Vector) nodeCollection.getElements().clone();
    SwingUtilities.invokeLater(new RefreshTask(this, oldNodes));
  } // refresh

} // InverseNodePanel
