package rma.awt;

import rma.awt.event.DesktopManagerEvent;

/**
 * Told when the desktop manager activates an internal frame.
 */
public interface DesktopManagerListener
{
	public void frameActivated(DesktopManagerEvent event);
}
