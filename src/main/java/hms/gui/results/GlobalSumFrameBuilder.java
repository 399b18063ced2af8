/*
 * Runnable that fills a SummaryTableFrame: it sets the title from the GlobalSum_Title message with
 * the base path, replaces the content with a new ElementSummaryPanel, stores that panel on the
 * frame and sizes the frame to 520 by 360.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class GlobalSumFrameBuilder implements Runnable
{
	final SummaryTableFrame frame;

	private final ResultData source;
	private final String title;

	GlobalSumFrameBuilder(SummaryTableFrame frame, String basePath, ResultData source)
	{
		this.frame = frame;
		this.title = basePath;
		this.source = source;
	}


	@Override
	public void run()
	{
		// set the title

		final String titleFormat = Messages.getMessage("GlobalSum_Title");
		final Object[] titleArgs = new Object[1];
		titleArgs[0] = this.title;
		frame.setTitle(MessageFormat.format(titleFormat, titleArgs));

		// build the container

		final Container contentPane = frame.getContentPane();
		// Clearing the content first means running this again replaces the summary panel instead
		// of stacking a second one.
		contentPane.removeAll();

		// build the panel

		frame.summaryTable = new ElementSummaryPanel(source, this.title);
		contentPane.add(frame.summaryTable);

		// update the size
		frame.setSize(520, 360);
	}
}
