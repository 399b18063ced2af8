package rma.awt;

import rma.awt.event.DesktopManagerEvent;

/**
 * A DesktopManagerListener that ignores every event; subclasses override what they need.
 */
public class DesktopManagerAdpater implements DesktopManagerListener
{
	@Override
	public void frameActivated(DesktopManagerEvent event)
	{
	}
}
