package com.ixnebex.ui;

import javax.swing.text.SimpleAttributeSet;

/**
 * stores a message before it is displayed
 */
class PendingMessage
{
	/**
	 * Text and attributes are kept until PendingMessagesFlusher displays them.
	 */
	public String text;
	public SimpleAttributeSet attributes;
	final SimpleMessagesTab tab;


	/**
	 * Creates the pending message
	 * @param tab messages tab.
	 * @param text text
	 * @param attributes text attributes.
	 */
	public PendingMessage(SimpleMessagesTab tab, String text, SimpleAttributeSet attributes)
	{
		this.tab = tab;
		this.text = text;
		this.attributes = attributes;
	}
}
