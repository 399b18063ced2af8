/*
 * Runnable that rebuilds a TableFrame2: it retitles the frame, swaps the content pane for a new
 * ElementGraphPanel2 picked by the frame's kind, sizes the frame from its parent, builds the graph
 * and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

final class ResultsFrameUpdater implements Runnable {
	final TableFrame2 frame;

	private final ResultData model;

	ResultsFrameUpdater(TableFrame2 frame, ResultData model) {
		this.frame = frame;
		this.model = model;
	}

	@Override
	public void run() {
		frame.setTitle(MessageFormat.format(Messages.getMessage("JctGraph_Title"),
				new Object[] { frame.label }));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// For any other kind, frame.model keeps its earlier panel, which is re-added after
		// removeAll.
		if (frame.kind == ModelManager.MODE_BASIN || frame.kind == ModelManager.MODE_ELEMENT) {
			frame.model = new ElementGraphPanel2(model, frame.kind, frame.title, frame.label);
		} else if (frame.kind == ModelManager.MODE_REACH) {
			frame.model = new ElementGraphPanel2(model, frame.kind, frame.title, frame.subtitle, frame.label);
		}
		contentPane.setLayout(new BorderLayout());
		contentPane.add(frame.model, BorderLayout.CENTER);
		// A 1000-pixel-wide parent gives a frame 650 wide and 552 high.
		int daaWidth = (int) (0.65 * frame.getParent().getWidth());
		frame.setSize(daaWidth, (int) (0.85 * daaWidth));
		frame.model.buildGraph();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
