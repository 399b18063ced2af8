package com.ixnebex.client;

/**
 * Keeps track of x and y coordinates for a frame
 */
class FramePosition
{
	/**
	 * The coordinates can change, but the frame they belong to is fixed.
	 */
	public int x, y;
	final BrowserFrame frame;
	FramePosition(BrowserFrame frame, int x, int y)
	{
		this.frame = frame;
		this.x = x;
		this.y = y;
	}
}
