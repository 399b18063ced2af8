package hms.gui.results;

import hms.Messages;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import javax.swing.JInternalFrame;

/**
 * Fills a result frame with the panel newPanel makes and stores in the frame. The title comes from
 * the titleKey pattern, with the label as {0}.
 */
abstract class FramePanelTask<F extends JInternalFrame> implements Runnable
{
    final F frame;
    final String label;
    final ResultData data;
    final int kind;
    final String title;
    final String subtitle;
    private final String titleKey;

    FramePanelTask(final F frame, final String titleKey, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.titleKey = titleKey;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }

    /** The new panel, already stored in the frame. */
    abstract Component newPanel();

    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage(titleKey), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first leaves exactly one panel. Pack runs after the add so the frame fits it.
        contentPane.removeAll();
        contentPane.add(newPanel());
        this.frame.pack();
    }
}
