package hec.map;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Base of the map's mouse tools. MapCanvas installs one at a time with setMouseAdapter, calling
 * init() on the new tool and abort() on the one it replaces.
 */
public abstract class MapMouseAdapter extends MouseAdapter
{
	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;
	/** scratch buffer for tool tip and status texts */
	protected StringBuffer _strbuf = new StringBuffer();

	/**
	 * For tools built by class name; MapPanel hands them the panel and canvas afterwards.
	 */
	public MapMouseAdapter()
	{
	}

	public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		_mapPanel = mapPanel;
		_mapCanvas = mapCanvas;
	}

	/** Called when the tool is installed. */
	public void init()
	{
	}

	/** Called when the tool is replaced by another. */
	public void abort()
	{
	}

	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}

	protected boolean pressedButton1(MouseEvent e)
	{
		return (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
	}

	protected boolean pressedButton3(MouseEvent e)
	{
		return (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0;
	}

	/** The world location of a canvas pixel. */
	protected WorldPt getWorldPt(Point p)
	{
		MapScale scale = _mapPanel.scale();
		return new WorldPt(scale.x2e(p.x), scale.y2n(p.y));
	}
}
