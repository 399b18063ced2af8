package rma.awt.wheel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Mouse wheel support for every window of the program: the wheel scrolls the scroll pane under
 * the mouse even where the pane's own wheel scrolling is turned off.
 */
public class WheelTool implements AWTEventListener
{
	private static WheelTool tool;

	private WheelTool()
	{
	}

	/** Turns the wheel support on (once). */
	public static synchronized void initWheelTool()
	{
		if(tool != null)
			return;
		tool = new WheelTool();
		Toolkit.getDefaultToolkit().addAWTEventListener(tool, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	@Override
	public void eventDispatched(AWTEvent event)
	{
		MouseWheelEvent e = (MouseWheelEvent)event;
		Component c = (Component)e.getSource();
		JScrollPane pane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		if(pane == null || pane.isWheelScrollingEnabled() || e.isConsumed())
			return;
		JScrollBar bar = pane.getVerticalScrollBar();
		int step = bar.getUnitIncrement(e.getWheelRotation()) * e.getScrollAmount();
		bar.setValue(bar.getValue() + e.getWheelRotation() * step);
		e.consume();
	}
}
