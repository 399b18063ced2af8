/*
 * Forwards every action event to the owning DataRetrieval window's retrieve method and ignores the
 * event's contents.
 */
package com.ixnebex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetrieveActionListener implements ActionListener
{
	final DataRetrieval owner;
	
	RetrieveActionListener(DataRetrieval aParent)
	{
		super();
		owner = aParent;
	}
	/**
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		owner.retrieve();
	}
}
