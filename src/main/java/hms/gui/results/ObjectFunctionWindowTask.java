/*
 * Sets up a results internal frame. It formats the title from the given string, replaces the
 * content pane with a new ListenerOwner kept in frame.graphPanel, and applies a fixed 520 by 360
 * size without making the frame visible.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class ObjectFunctionWindowTask implements Runnable {

    final ResultsInternalFrame frame;
    private final String title;
    private final ResultData window;

    ObjectFunctionWindowTask(ResultsInternalFrame f, String t, ResultData r) {
        frame = f;
        title = t;
        window = r;
    }

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(
                Messages.getMessage("ObjFunSum_Title"), new Object[]{title}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();
        frame.graphPanel = new ListenerOwner(window, title);
        contentPane.add(frame.graphPanel);
        frame.setSize(520, 360);
    }
    
}
