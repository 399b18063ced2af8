package hec.client;

/** SplashFocuser gives the focus to the SplashWindow.
 */
 
final class SplashFocuser implements Runnable
{
	SplashFocuser(SplashWindow sw)
	{
		splash = sw;
	}
	@Override
	public void run()
	{
		// This only requests focus; the platform may still decline it.
		splash.requestFocus();
	}
	final SplashWindow splash;
}
