/*
 * Backs the query result table for one glyph: each row is a queried shape, and each column is one
 * of the query fields in the glyph's data record. Rows live in two parallel vectors, attributes
 * and shapeObjects, kept at the same index so that a table row maps to its shape.
 * fireQueryFieldsChanged turns the chosen query fields into positions in the glyph's field
 * descriptors, which getValueAt uses to read an attribute's fields, so it must run before any cell
 * is read. Adding shapes flashes them on the map, and selecting a row keeps one highlight in the
 * highlight field.
 */
package hec.map.aishape;

import hec.map.MapPanel;

import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

public class ShapeTableModel extends AbstractRmaTableModel {
	RmaJTable table;
	AiShapeGlyph glyph;
	Vector attributes = new Vector();
	Vector shapeObjects = new Vector();
	/**
	 * Maps each column index to a position in the glyph's field descriptors; the value is -1 where
	 * a query field is not among them.
	 */
	int[] queryFieldIndices;
	/** the highlight of the selected table row */
	ShapeHighlight highlight = null;

	public ShapeTableModel(RmaJTable table) {
		this.table = table;
		this.table.setModel(this);
		this.table.setPopupMenuEnabled(false);
		this.table.setCellSelectionEnabled(false);
		this.table.setRowSelectionAllowed(true);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	public void setGlyph(AiShapeGlyph g) {
		glyph = g;
		fireQueryFieldsChanged();
	}
	public void clear() {
		attributes.clear();
		shapeObjects.clear();
		fireTableDataChanged();
	}
	public void rowSelected(int row) {
		// The previous row's highlight is cleared before this row's single shape is highlighted,
		// so this model holds at most one selection highlight.
		AiShapeObject so = (AiShapeObject)shapeObjects.get(row);
		if(highlight!=null)
			highlight.clearHighlight();
		Vector tmp = new Vector(1);tmp.add(so);
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();
		int fieldIndex = dr.getFieldIndex();
		MapPanel mp = glyph.getMapPanel();
		highlight = 
			new ShapeHighlight(tmp, fieldIndex, dr, mp, 0);
	}
	public void addShapes(List shapeObjects) {
		//add these obs into the tablemodel
		int oldRowCount = attributes.size();
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();
		int fieldIndex = dr.getFieldIndex();
		MapPanel mp = glyph.getMapPanel();
		// Collects only the new shapes that are not part of the current row highlight, for the
		// timed flash below.
		Vector tmp = new Vector(shapeObjects.size());
		for(int i=0; i<shapeObjects.size(); i++) {
			AiShapeObject so = (AiShapeObject)shapeObjects.get(i);
			Attribute a = so.getAttribute();
			attributes.add(a);
			this.shapeObjects.add(so);
			if(highlight != null && highlight.contains(so))
				continue;
			tmp.add(so);
		}
		long highlightOnTimeMS = 500;			
		ShapeHighlight h = new ShapeHighlight(
				tmp, fieldIndex, dr, mp, 0, highlightOnTimeMS);
		// The flash runs on its own thread with a 500 millisecond on time, so the caller is not
		// blocked.
		new Thread(h).start();
		int newRowCount = attributes.size();
		// Example: with 3 rows and 2 shapes added, rows 3 to 4 are reported as inserted; an empty
		// list reports nothing.
		if(newRowCount > oldRowCount)
			fireTableRowsInserted(oldRowCount, newRowCount - 1);
	}
	public void clearHighlights() {
		if(highlight == null)return;
		// The table selection is cleared before the stored highlight is removed.
		table.clearSelection();
		highlight.clearHighlight();
	}

	public int getColumnCount() {
		if(glyph == null) return 0;
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();
		List queryFields = dr.getQueryFields();
		if(queryFields==null)return 0;
		return queryFields.size();
	}
	public String getColumnName(int col) {
		if(glyph == null) return null;
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();
		List queryFields = dr.getQueryFields();
		if(queryFields==null)return null;
		//need to get it from the query fields from glyph datarecord
		AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor)queryFields.get(col);
		return fd.toString();
	}
	public void fireQueryFieldsChanged() {
		if(glyph == null) return;
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();
		List queryFields = dr.getQueryFields();
		Vector fieldDescriptors = glyph.getFieldDescriptors();
		if(queryFields == null) {
			//choose all the fields
			queryFields = new Vector(fieldDescriptors.size());
			queryFields.addAll(fieldDescriptors);
			dr.setQueryFields(queryFields);
		}
		//once we have them, get the int array
		queryFieldIndices = new int[queryFields.size()];
		AiShapeFieldDescriptor fd;
		for(int i=0; i<queryFields.size(); i++) {
			fd = (AiShapeFieldDescriptor)queryFields.get(i);
			queryFieldIndices[i] = fieldDescriptors.indexOf(fd);
		}
		// Column count and names come from the query fields, so a structure change is fired to
		// rebuild the columns.
		fireTableStructureChanged();
	}
	public Object getValueAt(int row, int col) {
		if(row<0 || row>= attributes.size())
			return null;
		Attribute a = (Attribute)attributes.get(row);
		int queryFieldIndex = queryFieldIndices[col];
		// A field index of -1, or one beyond the attribute's field count, gives an empty cell
		// instead of an error.
		if(queryFieldIndex>=0 && queryFieldIndex<a.getNumberOfFields())
			return a.getField(queryFieldIndex);
		else
			return null;
	}
	public int getRowCount() {
		return attributes.size();
	}
}
