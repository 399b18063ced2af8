/*
 * A Runnable that retitles a TimeSeriesSummaryFrame with the formatted element name and swaps its
 * content for a ReachResultsPanel built with a single label, then packs the frame.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class ResultsTitleUpdater implements Runnable
{
    private final String name;
    private final ResultData results;
    private final int elementIndex;
    private final String label;
    final TimeSeriesSummaryFrame frame;

    ResultsTitleUpdater(TimeSeriesSummaryFrame frame, String name, ResultData results, int elementIndex, String label)
    {
        this.frame = frame;
        this.name = name;
        this.results = results;
        this.elementIndex = elementIndex;
        this.label = label;
    }
    
    @Override
    public void run()
    {
        String messageFormat = Messages.getMessage("RchTS_Title");
        Object messageArguments[] = {
          name
        };
        frame.setTitle(MessageFormat.format(messageFormat, messageArguments));
        Container contentPane = frame.getContentPane();
        // Removing every component first leaves the new panel alone in the content pane;
        // frame.content is reassigned to the same panel.
        contentPane.removeAll();
        frame.content = new ReachResultsPanel(results, elementIndex, label, name);
        contentPane.add(frame.content);
        frame.pack();
   }
}
