/*
 * Runnable that, when run, makes its host listener's desktop recompute its size through
 * resizeDesktop.
 */
package com.ixnebex.client;

/**
 * Runnable that resizes the desktop.
 */
class DesktopResizeTask implements Runnable
{
	final BrowserDesktopFrameListener host;
	
	DesktopResizeTask(BrowserDesktopFrameListener host)
	{
		this.host = host;
	}
	
	@Override
	public void run()
	{
		host.desktop.resizeDesktop();
	}
}
