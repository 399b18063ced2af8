package com.ixnebex.client;

import java.awt.EventQueue;

/**
 * Shows the splash window while the Browser starts and hides it once the frame is up.
 */
class SplashController
{
	final Browser browser;

	SplashController(Browser browser)
	{
		this.browser = browser;
	}

	void showSplash()
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new SplashWindow(browser.getApplicationName()).setVisible(true);
			}
		});
	}

	void hideSplash()
	{
		EventQueue.invokeLater(new SplashHider(this));
	}
}
