/*
 * Lays out a SummaryResultsPanel as a sink graph window. It titles the panel, picks the
 * ElementSinkGraphPanel constructor by the panel's kind, sizes it from its parent, builds the
 * graph and shows it. Every setting is read from fields of the panel itself.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

final class SnkGraphLayoutTask implements Runnable
{
    final SummaryResultsPanel frame;
    private final ResultData data;
    
    SnkGraphLayoutTask(final SummaryResultsPanel frame, final ResultData data) {
        this.frame = frame;
        this.data = data;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("SnkGraph_Title"), this.frame.label));
        final Container contentPane = this.frame.getContentPane();
        contentPane.removeAll();
        // Basin and element kinds use the form without a subtitle, and the reach kind passes the
        // subtitle. Any other kind leaves model as it was.
        if (this.frame.kind == ModelManager.MODE_BASIN || this.frame.kind == ModelManager.MODE_ELEMENT) {
            this.frame.model = new ElementSinkGraphPanel(this.data, this.frame.kind, this.frame.title, this.frame.label);
        }
        else if (this.frame.kind == ModelManager.MODE_REACH) {
            this.frame.model = new ElementSinkGraphPanel(this.data, this.frame.kind, this.frame.title, this.frame.subtitle, this.frame.label);
        }
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this.frame.model, "Center");
        // Needs the panel to have a parent already. The width is 65% of the parent's width and the
        // height 85% of that width, so a 1000-pixel parent gives 650 by 552 after the int casts
        // truncate.
        final int width = (int)(0.65 * this.frame.getParent().getWidth());
        this.frame.setSize(width, (int)(0.85 * width));
        // The graph is built after the panel has been added and sized, and before the window is
        // made visible.
        this.frame.model.buildGraph();
        this.frame.setVisible(true);
        this.frame.getContentPane().setVisible(true);
    }
}
