package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the correct message tab for the user when the user requests
 * that the message be closed.
 *
 */
final class MessageTabCloseListener implements ActionListener {
	/**
	 * Fixed when the listener is made, so it only matches its tab while no earlier tab is removed.
	 */
	private final int index;

	MessageTabCloseListener(MessagesArea area, int index) {
		this.area = area;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An index past the last tab throws IndexOutOfBoundsException.
		area.tabbedPane.removeTabAt(index);
	}

	final MessagesArea area;
}
