package hec.gfx2d;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click with the first button on a viewport opens its plot in a dialog of its own,
 * unless the panel ignores popup plot events.
 */
public class PopupPlotMouseAdapter extends MouseAdapter {
	static PopupPlotCreator creator = new DefaultPopupPlotCreator();
	final Viewport viewport;
	final G2dPanel panel;

	public PopupPlotMouseAdapter(Viewport viewport, G2dPanel panel) {
		this.viewport = viewport;
		this.panel = panel;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || (e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) return;
		G2dPanel p = panel != null ? panel : (G2dPanel) SwingUtilities.getAncestorOfClass(G2dPanel.class, viewport);
		if (p == null || p.ignorePopupPlotEvent()) return;
		G2dDialog d = creator.createPopupPlot(p);
		if (d != null) d.setVisible(true);
	}
}
