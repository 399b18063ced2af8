package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills a result graph frame with the graph panel newPanel makes for the frame's mode, then sizes and shows it.
 */
abstract class GraphFrameTask implements Runnable {

    final ResultFrame frame;
    final ResultData window;
    private final String titleKey;

    GraphFrameTask(ResultFrame f, ResultData r, String key) {
        frame = f;
        window = r;
        titleKey = key;
    }

    /** The graph panel for the frame: with the frame's subtitle when reach is true. */
    abstract BaseGraphPanel newPanel(boolean reach);

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(
                Messages.getMessage(titleKey), new Object[]{frame.label}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();
        if (frame.kind == ModelManager.MODE_BASIN || frame.kind == ModelManager.MODE_ELEMENT) {
            frame.model = newPanel(false);
        }
        else if (frame.kind == ModelManager.MODE_REACH) {
            frame.model = newPanel(true);
        }
        contentPane.setLayout(new BorderLayout());
        contentPane.add(frame.model, BorderLayout.CENTER);
        int width = (int)(0.65 * frame.getParent().getWidth());
        frame.setSize(width, (int)(0.85 * width));
        frame.model.buildGraph();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
