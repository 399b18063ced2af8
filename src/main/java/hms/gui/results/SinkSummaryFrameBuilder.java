/*
 * Builds a SinkSummaryFrame's content when run. It fills the label into the localized SnkSum_Title
 * pattern and replaces the content pane's children with a new InflowSummaryPanel built from the
 * data source, index and path. It stores that panel in the frame and repacks.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SinkSummaryFrameBuilder
    implements Runnable
{
    SinkSummaryFrameBuilder(SinkSummaryFrame owner, String label, ResultData results, int kind, String elementName)
    {
        frame = owner;
        title = label;
        dataSource = results;
        index = kind;
        dataPath = elementName;
    }


	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("SnkSum_Title"), new Object[] {title}));
		Container cp = frame.getContentPane();
		// Clearing first leaves only the new panel, and pack resizes the frame to it.
		cp.removeAll();
        frame.panel = new InflowSummaryPanel(dataSource, index, dataPath, title);
        cp.add(frame.panel);
		frame.pack();
	}

    final SinkSummaryFrame frame;
    private final String title;
    private final ResultData dataSource;
    private final int index;
    private final String dataPath;
}
