/*
 * Registered as a ChangeListener on a viewport, stateChanged records the viewport's top and
 * visible height in text pixels. paintComponent scales them by the bar's height over the text
 * area's height, then fills that band.
 */
package hec.script;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A narrow bar beside a scrolled text area that marks the part of the text in view; it follows
 * the viewport it listens to.
 */
public class ScrollSyncBar extends JComponent implements ChangeListener {
    protected final JTextArea textArea;
    protected int viewTop;
    protected int viewHeight;

    public ScrollSyncBar(JTextArea ta) {
        this.textArea = ta;
        // getPreferredSize keeps this width of 4 and takes its height from the text area.
        setSize(4, 1);
    }

    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), textArea.getHeight());
    }

    public void stateChanged(ChangeEvent e) {
        // Events from other sources only repaint with the values already stored.
        if (e.getSource() instanceof JViewport) {
            JViewport viewport = (JViewport) e.getSource();
            viewTop = viewport.getViewPosition().y;
            viewHeight = viewport.getExtentSize().height;
        }
        revalidate();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        // At least 1, to avoid division by zero before the text area is laid out.
        int total = Math.max(1, textArea.getHeight());
        g.setColor(getBackground());
        // With text 1000 high, a bar 200 high, a view top of 500 and a view height of 250, the
        // band starts at 100 and is 50 high, at least 1.
        g.fillRect(0, viewTop * getHeight() / total, getWidth(), Math.max(1, viewHeight * getHeight() / total));
    }
}
