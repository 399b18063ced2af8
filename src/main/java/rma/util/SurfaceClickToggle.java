/*
 * Mouse listener that toggles a MemoryMonitor.Surface: a click starts it while its thread is null,
 * otherwise stops it.
 */
package rma.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SurfaceClickToggle extends MouseAdapter
{
	final MemoryMonitor.Surface surface;
	
	SurfaceClickToggle(MemoryMonitor.Surface s)
	{
		super();
		surface = s;
	}
	public void mouseClicked(MouseEvent e)
	{
		if(surface.thread == null)
			surface.start();
		else
			surface.stop();
	}
}
