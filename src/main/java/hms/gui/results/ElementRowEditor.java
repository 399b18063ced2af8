package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills the source graph frame with a new SourceGraphPanel for the frame's mode, then sizes and shows it.
 */
final class ElementRowEditor implements Runnable {

    final ResultsSummaryFrame frame;
    private final ResultData window;

    ElementRowEditor(ResultsSummaryFrame f, ResultData r) {
        frame = f;
        window = r;
    }

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(
                Messages.getMessage("SrcGraph_Title"), new Object[]{frame.label}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();
        if (frame.kind == ModelManager.MODE_BASIN || frame.kind == ModelManager.MODE_ELEMENT) {
            frame.model = new SourceGraphPanel(window, frame.kind, frame.title, frame.label);
        }
        else if (frame.kind == ModelManager.MODE_REACH) {
            frame.model = new SourceGraphPanel(window, frame.kind, frame.title, frame.subtitle, frame.label);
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
