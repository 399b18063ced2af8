/*
 * Builds the content of an OptResultFrame. It titles the frame from the OptResultGraph_Title
 * message with the result title, replaces the content with a new ResultsGraphPanel stored in
 * frame.graph, and gives the frame its size.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class OptResultGraphSetup implements Runnable
{
    final OptResultFrame frame;
    private final String title;
    private final ResultData data;
    private final int index;
    
    OptResultGraphSetup(final OptResultFrame frame, final String title, final ResultData data, final int index) {
        this.frame = frame;
        this.title = title;
        this.data = data;
        this.index = index;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("OptResultGraph_Title"), this.title));
        final Container contentPane = this.frame.getContentPane();
        // Removing old content first means a rerun replaces the graph instead of adding a second
        // one.
        contentPane.removeAll();
        this.frame.graph = new ResultsGraphPanel(this.data, this.title, this.index);
        contentPane.add(this.frame.graph);
        // A fixed 520 by 360 size is used here, not pack.
        this.frame.setSize(520, 360);
    }
}
