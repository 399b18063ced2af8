package rma.awt;

import java.awt.Dimension;

import javax.swing.JDesktopPane;

/**
 * Desktop pane for a scroll pane: its MDIDesktopManager keeps it as large as its frames reach.
 */
public class MDIDesktopPane extends JDesktopPane
{
	private final MDIDesktopManager manager;

	public MDIDesktopPane()
	{
		manager = new MDIDesktopManager(this);
		setDesktopManager(manager);
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	public void addDesktopManagerListener(DesktopManagerListener l)
	{
		manager.addDekstopManagerListner(l);
	}

	/** Makes the minimum, maximum and preferred size all the given size. */
	public void setAllSize(Dimension d)
	{
		setMinimumSize(d);
		setMaximumSize(d);
		setPreferredSize(d);
	}

	public void setAllSize(int width, int height)
	{
		setAllSize(new Dimension(width, height));
	}
}
