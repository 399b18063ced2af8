package com.ixnebex.client;

/**
 * Hides and disposes the splash window if it is showing.
 *
 */
final class SplashHider implements Runnable
{
	final SplashController controller;
	SplashHider(SplashController controller)
	{
		this.controller = controller;
	}
	public void run()
	{		
		// Does nothing when no splash window exists or it is already hidden.
		if (SplashWindow.window != null 
		&& SplashWindow.window.isVisible())
		{

			SplashWindow.window.setVisible(false);
			SplashWindow.window.dispose();
		}
	}
}
