/*
 * Fills a GraphWindow on the event thread. It sets the title from the frame label, replaces the
 * content with an ElementGraphPanel chosen by mode, sizes the frame from its parent, and draws the
 * graph before showing it.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

final class GraphWindowTask implements Runnable {

    final GraphWindow frame;
    private final ResultData window;

    GraphWindowTask(GraphWindow f, ResultData r) {
        frame = f;
        window = r;
    }

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(
                Messages.getMessage("DivGraph_Title"), new Object[]{frame.label}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();
        if (frame.kind == ModelManager.MODE_BASIN || frame.kind == ModelManager.MODE_ELEMENT) {
            frame.model = new ElementGraphPanel(window, frame.kind, frame.title, frame.label);
        }
        else if (frame.kind == ModelManager.MODE_REACH) {
            // Reach mode also passes the frame subtitle to the panel.
            frame.model = new ElementGraphPanel(window, frame.kind, frame.title, frame.subtitle, frame.label);
        }
        contentPane.setLayout(new BorderLayout());
        contentPane.add(frame.model, BorderLayout.CENTER);
        // Size follows the parent width. A 1000-pixel parent gives a width of 650 and a height of
        // 552 (0.85 × 650 = 552.5, truncated).
        int width = (int)(0.65 * frame.getParent().getWidth());
        int height = (int)(0.85 * width);
        frame.setSize(width, height);
        // The graph is built only after the panel is in place and the frame has its size.
        frame.model.buildGraph();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }

}
