/*
 * A Runnable that retitles a TimeSeriesSummaryFrame from the element name and replaces its
 * contents with a new ReachResultsPanel built from two labels, then packs the frame to fit.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class ResultsPanelUpdater implements Runnable
{
    private final String name;
    private final ResultData results;
    private final int elementIndex;
    private final String firstLabel;
    private final String secondLabel;
    final TimeSeriesSummaryFrame frame;

    ResultsPanelUpdater(TimeSeriesSummaryFrame frame, String name, ResultData results, int elementIndex, String firstLabel, String secondLabel)
    {
        this.frame = frame;
        this.name = name;
        this.results = results;
        this.elementIndex = elementIndex;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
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
        // Emptying the content pane first leaves the new panel as its only component, and
        // frame.content is updated to point at it.
        contentPane.removeAll();
        frame.content = new ReachResultsPanel(results, elementIndex, firstLabel, secondLabel, name);
        contentPane.add(frame.content);
        frame.pack();
    }
}
