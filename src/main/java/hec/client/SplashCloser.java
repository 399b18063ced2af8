package hec.client;

/** SplashCloser hides and disposes the SplashWindow.
 */

final class SplashCloser implements Runnable
{
	SplashCloser(SplashWindow sw)
	{
		splash = sw;
	}
	@Override
	public void run()
	{
		// The window is hidden first, then dispose releases its native resources.
		splash.setVisible(false);
		splash.dispose();
	}
	final SplashWindow splash;
}
