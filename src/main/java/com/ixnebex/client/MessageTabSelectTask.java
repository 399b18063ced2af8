package com.ixnebex.client;

/**
 * Selects the given message tab and makes the messages area visible.
 *
 */
final class MessageTabSelectTask implements Runnable {
	private final MessageTab tab;
	
	MessageTabSelectTask(MessagesArea area, MessageTab tab) {
		this.area = area;
		this.tab = tab;
	}

	@Override
	public void run() {
		// The tab must already be in the pane, or an IllegalArgumentException is thrown.
		area.tabbedPane.setSelectedComponent(tab);
		// make sure the messages area is visible
		area.setVisible(true);
		// Lays the area out again now that it may have just become visible.
		area.revalidate();
	}

	final MessagesArea area;
	
}
