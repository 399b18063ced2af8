package com.ixnebex.client;

/**
 * Objects that take messages.
 */
public interface MessageTaker
{
	/**
	 * A one-shot String for a default View and a default method for
	 * coloring messages.
	 */
	public void addMessage(String message);

	/**
	 * This method is used when Strings have formatting of their own
	 * and/or they are directed to a specific view.
	 *
	 * @see {@link MessageTaker}
	 */
	public void addMessage(Message messageObject);
}
