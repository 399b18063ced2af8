/*
 * Runnable that asks one text field for default focus when run; it also keeps the SplashPanel it
 * was made for, but run uses only the field.
 */
package com.ixnebex.client;

import javax.swing.JTextField;

/**
 * Requests default focus for a text field.
 */
final class FocusRequestTask implements Runnable 
{
	
	final SplashPanel splashPanel;
    private final JTextField focusField;

	FocusRequestTask(SplashPanel splashPanel, JTextField focusField)
	{
		this.splashPanel = splashPanel;
        this.focusField = focusField;
	}

	@Override
	public void run()
	{
        focusField.requestDefaultFocus();
	}
}
