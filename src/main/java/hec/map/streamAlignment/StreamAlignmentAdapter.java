package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.model.StreamElement;

import java.awt.Frame;
import java.awt.event.MouseEvent;

/**
 * The stream editor map tool: a click selects the stream (or node) under the pointer, a double
 * click on a stream opens the stream editor on it.
 */
public class StreamAlignmentAdapter extends MapMouseAdapter
{
	StreamEditor editor;

	public StreamAlignmentAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	StreamAlignmentGlyph glyph()
	{
		MapGlyph g = _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		return g instanceof StreamAlignmentGlyph && g.isShown() ? (StreamAlignmentGlyph) g : null;
	}

	public void mouseReleased(MouseEvent e)
	{
		StreamAlignmentGlyph g = glyph();
		if (g == null || !pressedButton1(e)) return;
		Object picked = g.objectSelect(new LocalPt(e.getX(), e.getY()), e.getModifiers());
		_mapPanel.paintMap();
		if (e.getClickCount() == 2 && picked instanceof StreamElement)
		{
			if (editor == null) editor = new StreamEditor((Frame) AppDaddy.getFrame(), true);
			editor.setSelectionList(g.alignment().getElementVector());
			editor.fillForm((StreamElement) picked);
			editor.pack();
			editor.setVisible(true);
			_mapPanel.paintMap();
		}
	}
}
