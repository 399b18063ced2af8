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
		titleArgs[0] = frame.label;
		frame.setTitle(MessageFormat.format(titleFormat, titleArgs));

		Container contentPane = frame.getContentPane();
		contentPane.removeAll();

		// Basin and element modes build the graph from the run and element names. Reach mode also
		// passes the analysis name. Any other mode leaves frame.model as it was.
		if (frame.kind == hms.model.ModelManager.MODE_BASIN || frame.kind == hms.model.ModelManager.MODE_ELEMENT)
		{
			frame.model = new ResultsGraph(source, frame.kind, frame.title, frame.label);
		}
		else
			if (frame.kind == hms.model.ModelManager.MODE_REACH)
			{
				frame.model = new ResultsGraph(source, frame.kind, frame.title, frame.subtitle, frame.label);
			}

		contentPane.setLayout(new BorderLayout());
		contentPane.add(frame.model, BorderLayout.CENTER);
		// Width is 65% of the parent width, and height is 85% of that width. For example, a parent
		// 1000 wide gives 650 by 552 after truncation.
		int width = (int) (.650 * frame.getParent().getWidth());
		frame.setSize(width, (int) (.850 * width));
		frame.model.buildGraph();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
