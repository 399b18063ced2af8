/*
 * Dialog for reviewing and editing the nodes of one stream junction: a row of easting/northing
 * fields above a sortable table of Stream, Station and Use Default Stationing, then the button
 * panel. fillForm loads a junction, and the table model keeps clones of its nodes, so table edits
 * touch only those copies. saveForm is the only path back: it commits the open cell edit, copies
 * station and default flag from each clone to the original node with the same index, and flags the
 * junction and any alignment given through setAlignment as modified. Call fillForm before
 * saveForm, or saving does nothing.
 */
package hec.map.streamAlignment;

import hec.map.WorldPt;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rma.awt.AbstractRmaTableModel;
import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.util.RMAIO;

public class StreamJunctionEditor extends RMAJDialog 
{
	RmaJTable table;
	private ButtonCmdPanel buttonPanel;
	NodeTableModel tableModel;
	private RMADecimalField easting;
	private RMADecimalField northing;
	/**
	 * Set by the OK and Cancel handlers so the caller can check isCanceled once the dialog hides;
	 * Apply leaves it as is.
	 */
	boolean canceled;
	private StreamAlignmentIfc alignment;
	private String title;

	public StreamJunctionEditor(Frame a_parentFrame, boolean a_isModal)
	{
		super(a_parentFrame, a_isModal);
		buildControls();
	}

	protected void buildControls()
	{
		title = "Stream Junction Editor";
		setTitle(title);
		// Four grid columns: label, field, label, field in row 0; the table and the button panel
		// each span all four below.
		getContentPane().setLayout(new GridBagLayout());

		JLabel label;
		GridBagConstraints gbc;

		/// ---row
		label = new JLabel("Easting:", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		easting = new RMADecimalField();
		easting.setPrecision(2);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(easting, gbc);

		label = new JLabel("Northing:", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		northing = new RMADecimalField();
		northing.setPrecision(2);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(northing, gbc);

		/// ---row
		table = new RmaJTable(this, new String[] { " \nStream",
				" \nStation", "Use Default\nStationing" }) 
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the table's preferred viewport at 100 pixels tall, so pack sizes the
				// dialog the same whatever the row count.
				d.height = 100;
				return d;
			}

			@Override
			public Color getRowBackground(int row, int col)
			{
				// Defers to the model, which greys any cell it reports as not editable.
				return tableModel.getRowBackground(row, col);
			}

			@Override
			protected JTableHeader createDefaultTableHeader()
			{
				return new GroupableTableHeader(columnModel);
			}
		};

		tableModel = new NodeTableModel();
		// The model is wrapped in a sorter, so clicking a column header reorders the rows.
		RmaJTableSorter sorter = new RmaJTableSorter(tableModel);

		table.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(table);

		// Column 2 gets a check-box editor and column 1 a numeric editor; the model hands back
		// column 2 as the text "true" or "false".
		table.setCheckBoxCellEditor(2);
		table.setDoubleCellEditor(1, true);

		///for the group column header renderer
		TableColumnModel columnModel = table.getColumnModel();
		ColumnGroup cg = new ColumnGroup("Stream Nodes");
		cg.add(columnModel.getColumn(0));
		cg.add(columnModel.getColumn(1));
		cg.add(columnModel.getColumn(2));
		((GroupableTableHeader) table.getTableHeader()).addColumnGroup(cg);

		table.setMlHeaderRenderer();

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		// Only this row has weighty, so all spare height on resize goes to the table.
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(table.getScrollPane(), gbc);

		/// ---row
		// OK, Cancel and Apply buttons
		buttonPanel = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(buttonPanel, gbc);

		buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() 
		{
			public void buttonCmdActionPerformed(ActionEvent ae)
			{
				switch (ae.getID()) 
				{
					case 8: // OK
						// OK hides the dialog only when saveForm returns true; Apply saves and
						// keeps it open.
						if (saveForm())
						{
							canceled = false;
							setVisible(false);
						}
						break;

					case 4: // Cancel
						canceled = true;
						setVisible(false);
						break;

					case 2: // Apply
						saveForm();
						break;
				}
			}
		});

		pack();
		setLocationRelativeTo(getParent());
		setSize(getPreferredSize());
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void fillForm(StreamJunction junction)
	{
		// Cleared first so a null junction, or one with no nodes, leaves both fields blank rather
		// than showing the last junction.
		easting.setText("");
		northing.setText("");

		if (junction == null)
		{
			//no junction to show
		} 
		else
		{
			Vector nodes = junction.getNodeVector();
			if (nodes.size() > 0)
			{
				StreamNode node = (StreamNode) nodes.get(0);
				if (node != null)
				{
					// The first node's location stands for the junction's position.
					WorldPt location = node.getLocation();
					easting.setValue(location.e);
					northing.setValue(location.n);
				}
			}
		}

		tableModel.setJunction(junction);
		// Loading is not an edit, so the title loses any "*" marker.
		setModified(false);
	}

	public void setEditable(boolean b)
	{
		super.setEditable(b);
		// Whatever b is, the coordinate fields stay read-only here; the location is shown, never
		// edited.
		easting.setEditable(false);
		northing.setEditable(false);
	}

	public void setAlignment(StreamAlignmentIfc a_alignment)
	{
		alignment = a_alignment;
	}

	public boolean saveForm()
	{
		// Pushes a half-typed cell value into the model first; without it that last edit would be
		// missed by the copy below.
		table.commitEdit(true);

		StreamJunction junction = tableModel.getJunction();
		if (junction == null)
			return true;

		//transfer any changes made back to the original junction
		Vector modNodes = tableModel.getNodeVector();

		Vector nodes = junction.getNodeVector();
		// Matches by getIndex, not position, so the table's order does not matter. For example, a
		// clone with index 5 set to station 1200.0 writes 1200.0 onto the original whose index is
		// 5; an original with no matching clone keeps its values.
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode node = (StreamNode) nodes.get(i);
			for (int j = 0; j < modNodes.size(); j++)
			{
				StreamNode mNode = (StreamNode) modNodes.get(j);
				if (node.getIndex() == mNode.getIndex())
				{
					node.setStation(mNode.getStation());
					node.setDefaultStation(mNode.isDefaultStation());
					break;
				}
			}
		}

		junction.setModified(true);

		if (alignment != null)
		{
			alignment.setModified(true);
		}

		setModified(false);
		return true;
	}

	public void setModified(boolean isModified)
	{
		super.setModified(isModified);
		if (isModified)
		{
			// A trailing "*" in the title marks unsaved changes.
			setTitle(title + "*");
		} 
		else
		{
			setTitle(title);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	///for the table
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	class NodeTableModel extends AbstractRmaTableModel
	{
		StreamJunction junction;
		/**list of stream nodes*/
		Vector nodes;

		public NodeTableModel()
		{
			super();
			nodes = new Vector();
			m_columnNames = new String[] { " \nStream", " \nStation",
					"Use Default\nStationing" };
		}

		public String getColumnName(int column)
		{
			return m_columnNames[column];
		}

		public int getColumnCount()
		{
			return m_columnNames.length;
		}

		public int getRowCount()
		{
			// No rows while no junction is loaded.
			if (junction == null)
				return 0;
			return nodes.size();
		}

		public void setJunction(StreamJunction a_junction)
		{
			junction = a_junction;
			nodes.clear();

			if (junction != null)
			{
				int nodeCount = junction.getNodeVector().size();
				nodes.ensureCapacity(nodeCount);
				for (int i = 0; i < nodeCount; i++)
				{
					// Each node is cloned so Cancel can drop table edits without touching the
					// junction.
					StreamNode node = (StreamNode) ((StreamNode) junction
							.getNodeVector().get(i)).clone();
					if (node != null)
					{
						nodes.add(node);
					}
				}
			}
			this.fireTableDataChanged();
		}

		public StreamJunction getJunction()
		{
			return junction;
		}

		public Vector getNodeVector()
		{
			return nodes;
		}

		public Object getValueAt(int row, int col)
		{
			if (junction == null)
				return null;
			if (row >= nodes.size())
				return null;
			StreamNode node = (StreamNode) nodes.get(row);
			if (node == null)
				return null;

			switch (col)
			{
			case 0:
				return node.getStream();
			case 1:
				return new Double(node.getStation());
			case 2:
				// Returned as text, which setValueAt reads back by comparing with "true".
				return "" + node.isDefaultStation();
			}
			return null;
		}

		public boolean isCellEditable(int row, int col)
		{
			// A disabled table makes every cell read-only, and so every cell grey.
			if (!table.isEnabled())
				return false;
			if (junction == null)
				return true;
			if (row >= nodes.size())
				return true;
			StreamNode node = (StreamNode) nodes.get(row);
			if (node == null)
				return true;
			switch (col)
			{
			case 0:
				//stream column is not editable
				return false;
			case 1:
				//if a default station, then can't edit
				return !node.isDefaultStation();
			case 2:
				return true;
			}
			//assume all columns editable
			return true;
		}

		public void setValueAt(Object obj, int row, int col)
		{
			if (obj == null)
				return;
			if (row >= nodes.size())
				return;
			StreamNode node = (StreamNode) nodes.get(row);
			if (node == null)
				return;
			System.out.println("setValueAt(): obj=" + obj.getClass() + " value="
					+ obj.toString());

			switch (col)
			{
			case 0:
				//stream column is not editable
				break;
			case 1:
				// Takes a Double from the numeric editor, or parses the text of any other value.
				if (obj instanceof java.lang.Double)
					node.setStation(((Double) obj).doubleValue());
				else
					node.setStation(RMAIO.parseDouble(obj.toString()));
				break;
			case 2:
				node.setDefaultStation("true".equals(obj.toString()));
				break;
			}
		}

		/**
		 * Returns background color for the specified table cell.
		 * @param row the row of the table cell
		 * @param column the column of the table cell
		 * @return the background color for the specified cell
		 */

		public Color getRowBackground(int row, int column)
		{
			// Editable cells are white and read-only ones light grey, so the colour follows
			// isCellEditable, including its per-row station rule.
			return (isCellEditable(row, column)) ? Color.white : Color.lightGray;
		}
	}

}// end class StreamJunctionEditor
