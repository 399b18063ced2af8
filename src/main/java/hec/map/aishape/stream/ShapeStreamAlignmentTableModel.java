/*
 * Lists shapefile polylines as table rows so they can be imported as reaches of a stream alignment
 * glyph. buildShapeImport makes every row an OrderedShapeStream, and getValueAt and setValueAt
 * cast rows to that type. Column 0 holds an editable reach name that falls back to the row's key,
 * and column 2 holds a reverse-direction checkbox. importShapes turns each row marked for import
 * into an alignment element, then connects the alignment and refills the table.
 * setStreamAlignmentGlyph must be called before importShapes or checkExistance, because both use
 * the glyph without a null check.
 */
package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamPolyLine;

import java.awt.EventQueue;
import java.util.List;

import rma.awt.RmaJTable;

public class ShapeStreamAlignmentTableModel extends ShapeImportTableModel
{
	StreamAlignmentGlyph streamAlignment;
	
	
	public ShapeStreamAlignmentTableModel(RmaJTable table)
	{
		super(table);
		// Installing the column-2 checkbox editor is queued on the AWT event thread, so it runs
		// after construction finishes.
		EventQueue.invokeLater(new Runnable(){public void run(){
			table.setCheckBoxCellEditor(2);
		}});
	}
	
	
	public boolean importShapes()
	{
		return importShapes(0.);
	}
	
	public ShapeImport buildShapeImport(String name)
	{
		return new OrderedShapeStream(name);
	}
	
	public void fireTableStructureChanged()
	{
		super.fireTableStructureChanged();
		// The checkbox editor is set again here so column 2 keeps it after the table's columns are
		// rebuilt.
		_table.setCheckBoxCellEditor(2);
	}	
	
	public boolean importShapes(double reachStart)
	{
		clearHighlights(true);
					
		// Replacing empties the glyph before any element is created, so only the rows imported
		// below remain.
		if (getReplaceExisting())
			streamAlignment.deleteAll();

		List names = getShapeImportNames();
		
		for (int i = 0 ; i < names.size() ; i++)
		{
			String reachName = (String)names.get(i);
			OrderedShapeStream shapeStream = (OrderedShapeStream)getShapeImport(reachName);
			// A non-empty user name typed into column 0 overrides the row key as the reach name.
			String rName = shapeStream.getUserName();
			//set the reachname to whatever is set in the table if it exists
			if (rName != null && rName.length() > 0)
				reachName = rName;

			if (shapeStream.getImportShapes())
			{
				StreamPolyLine pl = shapeStream.getStreamPolyLine();
				// The polyline is reversed in place before the element is built from it, so the
				// element takes the flipped direction.
				if(shapeStream.isBackwards())
					pl.reverseDirection();
				streamAlignment.createElement(reachName,pl,0,false);
			}
		}
		// Connection runs once, after every element exists, with reachStart as the starting value
		// (0 from the no-argument overload).
		streamAlignment.connectAlignment(reachStart);
		fillModel();
		return true;
	}


	public void setStreamAlignmentGlyph(StreamAlignmentGlyph sa)
	{
		streamAlignment = sa;
	}


	public void checkExistance(ShapeImport shapeImport)
	{
		String reachName = shapeImport.getName();
		//see if the reach id already is in the profile
		if (streamAlignment.findReach(reachName) != null)
		{
			shapeImport.addExistsError();
		}
		else
			shapeImport.removeExistsError();
	}
	
	
	public boolean isCellEditable(int row, int column)
	{
		return true;
	}
	

	public String getColumnName(int column)
	{
		if (_shapeMap == null)
			return null;
		switch(column)
		{
			case 2:
				return "Reverse Direction";
			default:
				return super.getColumnName(column);
		}
	}
	
	public int getColumnCount()
	{
		if (_shapeMap == null)
			return 0;
		return 1 + 1 + 1;
	}
	
	public void setValueAt(Object aValue, int row, int column)
	{
		// A null value is ignored for every column.
		if (aValue == null)
			return;
		String slideKey = (String)_shapeImportNames.get(row);
		ShapeImport shapeImport = (ShapeImport)_shapeImportHash.get(slideKey);
			
		if (column == 2)
		{
			Boolean b = null;
			if (aValue instanceof Boolean)
				b = (Boolean)aValue;
			else
			{
				// Anything that is not a Boolean is parsed from its text: "TRUE" or "true" gives
				// true, and "yes" or "1" gives false, which means Forward.
				b = Boolean.parseBoolean(aValue.toString());
			}
			String dir = b.booleanValue() ? "Backward" : "Forward";
			
			((OrderedShapeStream)shapeImport).setDirection(dir);
		}
		else if (column == 0)
		{
			OrderedShapeStream shapeImport2 = (OrderedShapeStream)shapeImport;
			if (aValue == null || aValue.toString().length()<=0)
				shapeImport2.setUserName(null);
			else
				shapeImport2.setUserName(aValue.toString());
		}
		else
		{
			super.setValueAt(aValue,row,column);
		}
	}
	
	public Object getValueAt(int row, int column)
	{
		String slideKey = (String)_shapeImportNames.get(row);
		OrderedShapeStream shapeImport = (OrderedShapeStream)_shapeImportHash.get(slideKey);

		
		if (column == 2)
		{
			return shapeImport.isBackwards();
		}
		if (column == 0)
		{
			String val = shapeImport.getUserName();
			if (val == null || val.length() == 0)
				return slideKey;
			return val;
		}
		return super.getValueAt(row,column);
	}
	
}
