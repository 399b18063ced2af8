/*
 * fillPanel must run before the table is used: it keeps the layer selection, clones the glyph's
 * data record and builds a RenderingTableModel over the glyph's map. Each check box reads and
 * writes the drawn flag of one layer in that cloned record. savePanel hands the record to the
 * selection, updates the glyph, clones the record again and repaints the map.
 */
package hec.map.inundation;

import hec.map.JLayerSelection;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rma.awt.RmaJTable;

/**
 * Which layers of an inundation group are drawn: a check box per parameter and exceedence
 * probability. A double click on a cell opens that layer's own options. Saving hands the edited
 * record to the layer selection, which gives it to the glyph.
 */
public class RenderingInundationGroupPanel extends InundationGroupPanel
{
	InundationGroupSelection selection;
	InundationGroupGlyphDataRecord record;

	public RenderingInundationGroupPanel(String tabName)
	{
		super(tabName);
		_inundationTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = _inundationTable.rowAtPoint(e.getPoint()), col = _inundationTable.columnAtPoint(e.getPoint());
				// Column 0 holds the probability, so only parameter columns are used, and only on
				// a double click after fillPanel has set the selection.
				if (e.getClickCount() < 2 || selection == null || row < 0 || col < 1) return;
				JLayerSelection s = selection.getLayerSelection(layer(row, col));
				if (s != null && s.hasOptionDialog()) s.showOptionDialog();
			}
		});
	}

	InundationLayer layer(int row, int col)
	{
		// Column col is parameter col - 1 and row is the layer index within it: row 2, column 1
		// gives the third layer of the first parameter.
		return _inundationTableModel.getInundationGroup().getInundationParameter(col - 1).get(row);
	}

	public void fillPanel(Object o)
	{
		if (!(o instanceof InundationGroupSelection)) return;
		selection = (InundationGroupSelection) o;
		InundationGroupGlyph glyph = (InundationGroupGlyph) selection.getGlyph();
		// Edits go to this copy, so the glyph does not change until savePanel.
		record = (InundationGroupGlyphDataRecord) glyph.getDataRecord().clone();
		_inundationTableModel = new RenderingTableModel(_inundationTable, glyph.getMap());
		setModified(false);
	}

	public boolean savePanel()
	{
		super.savePanel();
		if (selection == null) return true;
		selection.setDataRecord(record);
		selection.updateGlyph();
		// Later edits go to a fresh copy, not to the record just handed over.
		record = (InundationGroupGlyphDataRecord) record.clone();
		if (selection.getGlyph().getMapPanel() != null) selection.getGlyph().getMapPanel().paintMap();
		return true;
	}

	class RenderingTableModel extends InundationGroupTableModel
	{
		RenderingTableModel(RmaJTable table, Object group)
		{
			super(table, group);
		}

		public void setData(Object o)
		{
			if (o instanceof InundationGroup) setInundationGroup((InundationGroup) o);
		}

		/**
		 * Nothing to do here: edits already live in the record, which savePanel applies.
		 */
		public void saveData()
		{
		}

		protected void initializeComponents()
		{
			// Every column except the probability column gets a check box editor.
			for (int i = 1; i < getColumnCount(); i++) table.setCheckBoxCellEditor(i);
		}

		public Class getColumnClass(int col)
		{
			return col == 0 ? Double.class : Boolean.class;
		}

		public Object getValueAt(int row, int col)
		{
			if (col == 0 || row < 0 || row >= getRowCount()) return super.getValueAt(row, col);
			return record.getDrawn(layer(row, col));
		}

		public void setValueAt(Object value, int row, int col)
		{
			if (col == 0 || value == null) return;
			// Boolean.valueOf is true only for the text "true", in any case; any other value
			// clears the flag.
			record.setDrawn(layer(row, col), Boolean.valueOf(value.toString()));
			setModified(true);
		}
	}
}
