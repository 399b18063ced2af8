package com.ixnebex.client;

import javax.swing.JSplitPane;

import org.jdom.Attribute;
import org.jdom.DataConversionException;

/**
 * Sets the divider location of the frame's splitter from the attribute.
 * Values from 0 to 1 are a proportional location, larger values are
 * used as a pixel location.
 */
final class SplitterLocationTask implements Runnable {
	/**
	 * The frame whose browser panel holds the splitter to move.
	 */
	final BrowserFrame frame;
	private final Attribute attribute;
	
	SplitterLocationTask(BrowserFrame frame, Attribute attribute) {
		super();
		this.frame = frame;
		this.attribute = attribute;
	}
	
	@Override
	public void run() {
		JSplitPane splitter = this.frame.browserPanel.getSplitter();
		try {
			// A value that is not a number is only printed, and the divider stays where it was.
			double location = attribute.getDoubleValue();
			// 0 to 1 is a proportion, so 0.25 puts the divider a quarter of the way along.
			if ((location >= 0) && (location <= 1) ) {
			   splitter.setDividerLocation(location);
			   splitter.revalidate();
			}
			else if (location > 1) {
				// Fractions are dropped, so 240.9 becomes pixel 240. Values below 0 change
				// nothing.
				int pixel = (int) location;
                splitter.setDividerLocation(pixel);
                splitter.revalidate();
			}
		} catch (DataConversionException e) {
			System.out.println("DataConversionException occurred "+e);
		}
	}
}
