package hec.map.aishape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

/**
 * Table of the shapes of a shapefile glyph grouped by the value of a name field, one row per
 * ShapeImport: column 0 the name, column 1 whether it is imported. Selecting rows highlights
 * their shapes on the map.
 */
public abstract class ShapeImportTableModel extends AbstractRmaTableModel
{
	protected RmaJTable _table;
	protected AiShapeGlyph _shapeGlyph;
	protected AiShapeMap _shapeMap;
	protected Map _shapeImportHash = new HashMap();
	protected List _shapeImportNames = new ArrayList();
	protected int _nameFieldIndex = 0;
	protected boolean _replaceExisting = false;
	protected List _highlights = new ArrayList();

	public ShapeImportTableModel(RmaJTable table)
	{
		_table = table;
		_table.setModel(this);
	}

	/** A new, empty import for the shapes of that name. */
	public abstract ShapeImport buildShapeImport(String name);

	/** Marks the import when an object of its name already exists. */
	public abstract void checkExistance(ShapeImport shapeImport);

	public void setShapeGlyph(AiShapeGlyph glyph)
	{
		_shapeGlyph = glyph;
		_shapeMap = glyph == null ? null : glyph.shapeMap();
		fillModel();
	}

	public void setNameFieldIndex(int index)
	{
		_nameFieldIndex = index;
		fillModel();
	}

	/** Groups the shapes by name, then validates and checks each group. */
	public void fillModel()
	{
		clearHighlights(false);
		_shapeImportHash.clear();
		_shapeImportNames.clear();
		if (_shapeMap != null)
		{
			Vector shapes = _shapeMap.getShapes();
			for (int i = 0; i < shapes.size(); i++)
			{
				AiShapeObject so = (AiShapeObject) shapes.get(i);
				Attribute a = so.getAttribute();
				Field f = a == null ? null : a.getField(_nameFieldIndex);
				String name = f == null || f.getValue().length() == 0 ? "Shape " + so.getIndex() : f.getValue();
				ShapeImport si = (ShapeImport) _shapeImportHash.get(name);
				if (si == null)
				{
					si = buildShapeImport(name);
					_shapeImportHash.put(name, si);
					_shapeImportNames.add(name);
				}
				si.addShape(so);
			}
			for (int i = 0; i < _shapeImportNames.size(); i++)
			{
				ShapeImport si = getShapeImport((String) _shapeImportNames.get(i));
				si.validate();
				checkExistance(si);
			}
		}
		fireTableStructureChanged();
	}

	public List getShapeImportNames()
	{
		return _shapeImportNames;
	}

	public ShapeImport getShapeImport(String name)
	{
		return (ShapeImport) _shapeImportHash.get(name);
	}

	public boolean getReplaceExisting()
	{
		return _replaceExisting;
	}

	public void setReplaceExisting(boolean b)
	{
		_replaceExisting = b;
	}

	public void setImportAll(boolean b)
	{
		for (int i = 0; i < _shapeImportNames.size(); i++)
			getShapeImport((String) _shapeImportNames.get(i)).setImportShapes(b);
		fireTableDataChanged();
	}

	/** Highlights the shapes of the selected rows. */
	public void rowSelected(int[] rows)
	{
		clearHighlights(false);
		if (_shapeGlyph == null || rows == null) return;
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) _shapeGlyph.getDataRecord();
		for (int i = 0; i < rows.length; i++)
		{
			if (rows[i] < 0 || rows[i] >= _shapeImportNames.size()) continue;
			ShapeImport si = getShapeImport((String) _shapeImportNames.get(rows[i]));
			_highlights.add(new ShapeHighlight(new Vector(si.getShapes()), dr == null ? 0 : dr.getFieldIndex(), dr,
				_shapeGlyph.getMapPanel(), si.getShapeGraphicType()));
		}
	}

	/** Drops the row highlights; repaint also clears them from the map at once. */
	public void clearHighlights(boolean repaint)
	{
		if (_highlights.isEmpty()) return;
		ShapeHighlight last = (ShapeHighlight) _highlights.get(_highlights.size() - 1);
		_highlights.clear();
		if (repaint) last.clearHighlight();
	}

	/** The row's problems, one per line, or null when it has none. */
	public String getToolTip(int column, int row)
	{
		if (row < 0 || row >= _shapeImportNames.size()) return null;
		List errors = getShapeImport((String) _shapeImportNames.get(row)).getErrors();
		if (errors.isEmpty()) return null;
		StringBuffer sb = new StringBuffer("<html>");
		for (int i = 0; i < errors.size(); i++) sb.append(i > 0 ? "<br>" : "").append(errors.get(i));
		return sb.append("</html>").toString();
	}

	public int getRowCount()
	{
		return _shapeImportNames.size();
	}

	public int getColumnCount()
	{
		return _shapeMap == null ? 0 : 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Name" : column == 1 ? "Import" : null;
	}

	public Class getColumnClass(int column)
	{
		return column == 1 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public Object getValueAt(int row, int column)
	{
		if (row < 0 || row >= _shapeImportNames.size()) return null;
		String name = (String) _shapeImportNames.get(row);
		if (column == 1) return Boolean.valueOf(getShapeImport(name).getImportShapes());
		return name;
	}

	public void setValueAt(Object value, int row, int column)
	{
		if (column != 1 || value == null || row < 0 || row >= _shapeImportNames.size()) return;
		boolean b = value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString());
		getShapeImport((String) _shapeImportNames.get(row)).setImportShapes(b);
		fireTableCellUpdated(row, column);
	}
}
