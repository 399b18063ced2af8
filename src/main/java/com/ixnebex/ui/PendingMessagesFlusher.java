/*
 * Empties the messages tab's queue of pending messages, showing each one with its stored text
 * attributes in iteration order.
 */
package com.ixnebex.ui;

import java.util.Iterator;

/**
 * class used to flush the pending messages
 */
final class PendingMessagesFlusher implements Runnable
{
	final SimpleMessagesShownListener owner;


	PendingMessagesFlusher(SimpleMessagesShownListener listener)
	{
		owner = listener;
	}

	@Override
	public void run()
	{
		Iterator iter = owner.messagesTab.pendingMessages.iterator();
		while ( iter.hasNext() )
		{
			PendingMessage msg = (PendingMessage)iter.next();
			owner.messagesTab.displayMessage(msg.text, false, msg.attributes);
			// Removing through the iterator keeps the loop valid while the queue shrinks, so a
			// completed run leaves the queue empty.
			iter.remove();
		}
	}
}
