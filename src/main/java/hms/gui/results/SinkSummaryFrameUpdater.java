/*
 * Refreshes a SinkSummaryFrame when run. It sets the title from the SnkSum_Title pattern, then
 * replaces the content with an InflowSummaryPanel built from the data source, index, path and the
 * extra key held here. The panel is kept in the frame's panel field before repacking.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SinkSummaryFrameUpdater
    implements Runnable
{
    SinkSummaryFrameUpdater(SinkSummaryFrame owner, String label, ResultData results, int kind, String elementName, String subtitle)
    {
        frame = owner;
        title = label;
        dataSource = results;
        index = kind;
        dataPath = elementName;
        dataKey = subtitle;
    }


	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("SnkSum_Title"), new Object[] {title}));
		Container cp = frame.getContentPane();
		// Removing the old children first keeps the pane to a single summary panel.
		cp.removeAll();
        frame.panel = new InflowSummaryPanel(dataSource, index, dataPath, dataKey, title);
        cp.add(frame.panel);
		frame.pack();
	}

    final SinkSummaryFrame frame;
    private final String title;
    private final ResultData dataSource;
    private final int index;
    private final String dataPath;
    private final String dataKey;
}
