package com.ixnebex.client;

import javax.swing.JPanel;

/**
 * A tab in MessagesArea. The popup menu never offers to close the default tab.
 */
public abstract class MessageTab
	extends JPanel
{

// ---------------------------------------------------------------------
//
// 	Data
//
// ---------------------------------------------------------------------

	private boolean defaultTab;

// ---------------------------------------------------------------------
//
// 	Abstract Methods
//
// ---------------------------------------------------------------------

	// Once the client constructs it's MessageTab of choice,
	// this is how a client may add messages to it.
	public abstract void addMessage(Message message);

// ---------------------------------------------------------------------
//
// 	Public Methods
//
// ---------------------------------------------------------------------

	/**
	 * @param b one of the tabs must be designated as the default tab.
	 */
	public void setDefaultTab(boolean b)
	{
		// Nothing here limits the default to a single tab. MessagesArea sets it only on the
		// messages tab created while the pane is empty.
		defaultTab = b;
	}

	public boolean isDefaultTab()
	{
		return defaultTab;
	}

}
