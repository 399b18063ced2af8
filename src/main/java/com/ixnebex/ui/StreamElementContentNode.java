package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;

import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;

import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * a tree node used to wrap a StreamElement, allows the map to
 * select and display a stream when the stream node is selected
 */
public class StreamElementContentNode extends DefaultMutableTreeNode implements ContentTreeNode
{
	private StreamElement element;


	public StreamElementContentNode(StreamElement element)
	{
		// The element is also the user object, so the tree shows its string form.
		super(element);
		this.element = element;
	}

	@Override
	public Object getContent()
	{
		return element;
	}

	/**
	 *  get all map schematics, look in each one for a
	 *  StreamAlignmentGlyph, if getMap() == element's alignment
	 *  then call select name, assuming non added to selected list
	 **/
	@Override
	public void nodeSelected(TreeSelectionEvent evt)
	{
		// check every map schematic
		List mapList = Browser.getBrowserFrame().getMapSchematicList();
		// Maps without a stream alignment glyph are skipped.
		for (int i=0; i<mapList.size(); i++)
		{
			StreamAlignmentGlyph stream = (StreamAlignmentGlyph)((MapSchematic)mapList.get(i)).getMapPanel()
					.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			if (stream != null )
			{
				// Compared by reference, so only the glyph drawing this element's own alignment
				// selects it.
				if (stream.getMap() == element.getAlignment())
					stream.selectElement(element.getName(), false, false);
			}
		}
	}

}
