/*
 * Fills a ResultsFrame with a new TimeSeriesTablePanel, then sizes and places the frame relative
 * to the desktop; it is meant to run from the event queue.
 */
package hms.gui.results;

import hms.model.ModelManager;

import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

final class TablePanelCreator implements Runnable {

	final ResultsFrame frame;
	private final ResultData owner;
	private final ModelManager manager;
	private final JDesktopPane desktop;
	
	/**
	 * Constructor
	 */
	TablePanelCreator(ResultsFrame frame, ResultData owner, ModelManager manager, JDesktopPane desktop) {
		this.frame = frame;
		this.owner = owner;
		this.manager = manager;
		this.desktop = desktop;
	}
	
	/**
	 * Implementation of the Runnable interface
	 */
	@Override
	public void run() {
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		frame.panel = new TimeSeriesTablePanel(owner, manager);
		contentPane.add(frame.panel);

		// The largest x and the largest y are found separately over all desktop frames, so the new
		// frame lands 10 pixels beyond both.
		JInternalFrame[] frames = desktop.getAllFrames();
		int maxX = 0;
		int x2 = 0;
		int maxY = 0;
		int y2 = 0;
		for (int j=0; j<frames.length; j++) {
			x2 = frames[j].getX();
			if (x2 > maxX)
				maxX = x2;
			y2 = frames[j].getY();
			if (y2 > maxY)
				maxY = y2;
		}

		// Width is 65% of the desktop and height is 90% of that width: a 1000-pixel desktop gives
		// a frame of 650 by 585.
		int width = (int)(0.65 * desktop.getWidth());
		int height = (int)(0.9 * width);
		frame.setSize(width, height);
		frame.setLocation(maxX + 10, maxY + 10);
	}
	
}
