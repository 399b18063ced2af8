/*
 * When run, titles a SummaryTableFrame2 with the DaaSum_Title pattern and the analysis name, and
 * replaces its content with a new SummaryModel stored in the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.optimization.DataSetListener;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills a depth-area summary frame with a new summary of the analysis and sizes the frame.
 */
final class LocationTable implements Runnable
{
	final SummaryTableFrame2 frame;
	private final DataSetListener analysis;
	private final ResultData owner;

	LocationTable(SummaryTableFrame2 frame, DataSetListener analysis, ResultData owner)
	{
		this.frame = frame;
		this.analysis = analysis;
		this.owner = owner;
	}

	@Override
	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("DaaSum_Title"), new Object[] {analysis.getName()}));
		Container contentPane = frame.getContentPane();
		// Clearing first leaves the new model as the only child.
		contentPane.removeAll();
		frame.model = new SummaryModel(owner, analysis);
		contentPane.add(frame.model);
		// The frame gets a fixed size of 560 by 360 instead of packing to fit the model.
		frame.setSize(560, 360);
	}
}
