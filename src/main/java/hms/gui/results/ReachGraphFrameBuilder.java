package hms.gui.results;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Runnable that sets the frame title from the element name, replaces the content with a new
 * results graph, sizes the frame and shows it.
 */
final class ReachGraphFrameBuilder implements Runnable
{
	final DeferredRefreshTask frame;

	private final ResultData source;

	ReachGraphFrameBuilder(DeferredRefreshTask frame, ResultData source)
	{
		this.frame = frame;
		this.source = source;
	}


	@Override
	public void run()
	{
		final String titleFormat = Messages.getMessage("RchGraph_Title");
		final Object[] titleArgs = new Object[1];
		titleArgs[0] = frame.elementName;
		frame.setTitle(MessageFormat.format(titleFormat, titleArgs));

		Container contentPane = frame.getContentPane();
		contentPane.removeAll();

		// Basin and element modes build the graph from the run and element names. Reach mode also
		// passes the analysis name. Any other mode leaves frame.graph as it was.
		if (frame.runMode == hms.model.ModelManager.MODE_BASIN || frame.runMode == hms.model.ModelManager.MODE_ELEMENT)
		{
			frame.graph = new ResultsGraph(source, frame.runMode, frame.runName, frame.elementName);
		}
		else
			if (frame.runMode == hms.model.ModelManager.MODE_REACH)
			{
				frame.graph = new ResultsGraph(source, frame.runMode, frame.runName, frame.analysisName, frame.elementName);
			}

		contentPane.setLayout(new BorderLayout());
		contentPane.add(frame.graph, BorderLayout.CENTER);
		// Width is 65% of the parent width, and height is 85% of that width. For example, a parent
		// 1000 wide gives 650 by 552 after truncation.
		int width = (int) (.650 * frame.getParent().getWidth());
		frame.setSize(width, (int) (.850 * width));
		frame.graph.buildGraph();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
