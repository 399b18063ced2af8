package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.Angle;
import hms.model.precip.ElementGroup;
import hms.model.precip.GroupMember;
import hms.model.precip.InverseDistanceMethod;
import hms.model.precip.BasinModel;

/**
 *  Defines the UI for configuration of Met Model Inverse Distance Subbasins.
 */
public class SubbasinNodeEditor extends BaseDataPanel
{
	protected BasinModel model;
	protected InverseDistanceMethod subbasinData;
	protected ElementGroup subbasinInfo;
	private SubbasinWatcher controller;
	protected DataTable table;

	/**
	 *  Constructs an Inverse Distance Subbasin editor.
	 *  @param model a <CODE>BasinModel</CODE>
	 *  @param name A <CODE>String</CODE> containing the name of the subbasin group inside the parent basin
	 */
	public SubbasinNodeEditor(BasinModel model, String name)
	{
		super();
		BasinModel m = model;
		this.model = m;
		// The cast assumes the model's precipitation method is an InverseDistanceMethod. Any other
		// method throws ClassCastException here.
		this.subbasinData = (InverseDistanceMethod) this.model.getPrecipMethod();
		// subbasinInfo must be set before the watcher and buildUI below, since both read it.
		this.subbasinInfo = (ElementGroup) this.model.getSubbasin(name).getPrecipElement();
		// The watcher is attached before the UI is built, so the group is watched for the editor's
		// whole life until dispose or save detaches it.
		this.controller = new SubbasinWatcher(this, this, subbasinInfo);
		buildUI();
	}

	/**
	 *  Performs cleanup tasks.
	 */
	@Override
	public void dispose()
	{
		// The watcher is detached first so no further group events reach this editor. The
		// references are then cleared, so methods that read them fail after dispose.
		if(controller != null)
		{
			controller.dispose();
			controller = null;
		}
		model = null;
		subbasinData = null;
		subbasinInfo = null;
		disposed = true;
	}

	/**
	 *  Returns the name of the met model.
	 *  @return A <CODE>String</CODE> representing the name of the met model
	 */
	public String getElementName()
	{
		// Throws NullPointerException after dispose, which sets model to null.
		return model.getName();
	}

	/**
	 *  Constructs and lays out the UI components.
	 */
	public void buildUI()
	{
		Font font = getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

		JLabel proxyNameLabel = new JLabel(Messages.getMessage("Met_Subbasin_Name_L"));
		proxyNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		proxyNameLabel.setToolTipText(Messages.getMessage("Met_Subbasin_Name_TT"));
		proxyNameLabel.setFont(boldFont);
		JLabel proxyName = new JLabel(subbasinInfo.getName());
		proxyName.setHorizontalAlignment(SwingConstants.LEADING);
		proxyName.setFont(boldFont);

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEADING));
		p.add(proxyNameLabel);
		p.add(proxyName);

		// buildRows and getColumnNames both produce four columns: name, degrees, minutes, seconds.
		// The column indices 0 to 3 below depend on that order.
		table = new DataTable(this, buildRows(), getColumnNames());
		table.configureColumns();

		ModifiableTextField nodeName = new ModifiableTextField();
		TableColumn turnName = table.getColumnModel().getColumn(0);
		turnName.setCellEditor(new DelegatingCellEditor(nodeName));
		turnName.setCellRenderer(new CellRenderer());

		ModifiableTextField deg = new ModifiableTextField();
		TableColumn turnDeg = table.getColumnModel().getColumn(1);
		turnDeg.setCellEditor(new DelegatingCellEditor(deg));
		turnDeg.setCellRenderer(new CellRenderer());

		ModifiableTextField min = new ModifiableTextField();
		TableColumn turnMin = table.getColumnModel().getColumn(2);
		turnMin.setCellEditor(new DelegatingCellEditor(min));
		turnMin.setCellRenderer(new CellRenderer());

		ModifiableTextField sec = new ModifiableTextField();
		TableColumn turnSec = table.getColumnModel().getColumn(3);
		turnSec.setCellEditor(new DelegatingCellEditor(sec));
		turnSec.setCellRenderer(new CellRenderer());

		table.setColumnAlignment(SwingConstants.LEADING, 0);
		table.setColumnAlignment(SwingConstants.TRAILING, 1);
		table.setColumnAlignment(SwingConstants.TRAILING, 2);
		table.setColumnAlignment(SwingConstants.TRAILING, 3);

		// Column 0 is made read-only here. The custom editors above are still installed on all
		// four columns.
		configureTable();

		table.setEditingColumn(0);
		table.setRowHeight(20);

		table.setColumnMinWidth(0, 40);
		table.setColumnMaxWidth(0, 300);
		table.setColumnPreferredWidth(0, 80);
		table.setColumnMinWidth(1, 40);
		table.setColumnMaxWidth(1, 300);
		table.setColumnPreferredWidth(1, 80);
		table.setColumnMinWidth(2, 40);
		table.setColumnMaxWidth(2, 300);
		table.setColumnPreferredWidth(2, 80);
		table.setColumnMinWidth(3, 40);
		table.setColumnMaxWidth(3, 300);
		table.setColumnPreferredWidth(3, 80);

		JScrollPane scroll = new JScrollPane(table);
		scroll.setMinimumSize(new Dimension(80, 80));
		scroll.setPreferredSize(new Dimension(80, 120));
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setBorder(new javax.swing.border.EmptyBorder(2, 2, 2, 2));

		this.setLayout(new BorderLayout());
		this.add(p, BorderLayout.NORTH);
		this.add(scroll, BorderLayout.CENTER);
	}

	/**
	 *  Reads the name and angle of each group member and returns the data
	 *  as a formatted <CODE>Object</CODE> array.
	 *  @return An <CODE>Object</CODE> array containing one row per group member.
	 */
	private Object[][] buildRows()
	{
		Vector v = subbasinInfo.getElements();
		// One row per group member. An empty group yields a table with zero rows.
		Object row[][] = new Object[v.size()][4];
		for(int i = 0; i < v.size(); i++)
		{
			GroupMember gm = (GroupMember)v.get(i);
			row[i][0] = gm.getName();
			Angle angle = gm.getAngle();
			// An invalid angle shows three blank cells. A valid angle with a null or empty part
			// shows a blank in that cell only.
			if(angle.isValid())
			{
                if(angle.getDegreePart() != null && angle.getDegreePart().length() > 0)
                    row[i][1] = angle.getDegreePart();
                else
                    row[i][1] = "";
                if(angle.getMinutePart() != null && angle.getMinutePart().length() > 0)
                    row[i][2] = angle.getMinutePart();
                else
                    row[i][2] = "";
                if(angle.getSecondPart() != null && angle.getSecondPart().length() > 0)
                    row[i][3] = angle.getSecondPart();
                else
                    row[i][3] = "";
			}
			else
			{
				row[i][1] = "";
				row[i][2] = "";
				row[i][3] = "";
			}
		}
		return row;
	}

	/**
	 *  Returns the column names to be used as the title elements for <CODE>subbasinInfo</CODE> data.
	 *  @return A <CODE>String</CODE> array containing column names.
	 */
	final String[] getColumnNames()
	{
		String[] names = new String[4];
		names[0] = Messages.getMessage("Inverse_Node_Name_L");
		names[1] = Messages.getMessage("Inverse_Node_Deg_L");
		names[2] = Messages.getMessage("Inverse_Node_Min_L");
		names[3] = Messages.getMessage("Inverse_Node_Sec_L");
		return names;
	}

	/**
	 *  Sets the selection and editing behaviour of the table.
	 */
	protected void configureTable()
	{
		table.setCellSelectionEnabled(true);
		// Names are not editable because save finds each member by the text in this column.
		table.setColumnEditable(false, 0);
		table.setColumnEditable(true, 1);
		table.setColumnEditable(true, 2);
		table.setColumnEditable(true, 3);
		table.setSortable(false);
		table.setShowGrid(false);
		table.getTableHeader().setVisible(false);
	}

	/**
	 *  Performs data validation and inserts the values into the appropriate model objects.
	 *  @return A <CODE>boolean</CODE> containing <CODE>true</CODE> if data is successfully inserted, and <CODE>false</CODE> if not
	 */
	@Override
	public boolean save()
	{
		// The watcher is detached while the angles are written and re-attached at the end. The
		// writes below therefore run with no watcher on the group.
		if(controller != null)
		{
			controller.dispose();
			controller = null;
		}
		int rows = table.getRowCount();
		table.stopEditing(true);
		for (int i = 0; i < rows; i++)
		{
			Vector row = table.getRowData(i);
			String id = (String)row.get(0);
			// A row whose name no longer matches a member is skipped without error.
			GroupMember gm = subbasinInfo.getElement(id);
			if(gm != null)
			{
				String deg = (String)row.get(1);
				String min = (String)row.get(2);
				String sec = (String)row.get(3);
				// The degree, minute and second text is passed on as entered. No check is made
				// here.
				gm.getAngle().setDmsText(deg, min, sec);
			}
		}
        controller = new SubbasinWatcher(this, this, subbasinInfo);
		// Always returns true, whatever the angle text was.
		return true;
	}

	/**
	 *  Reads changes to parametric data in model classes and updates the UI.
	 */
	@Override
	public void refresh()
	{
		// A shallow copy of the member list is taken. Later additions to or removals from the
		// group do not change the rows the queued task builds.
		Vector v = (Vector)subbasinInfo.getElements().clone();
		SwingUtilities.invokeLater(new RowsRefreshTask(this, v));
	}
}
