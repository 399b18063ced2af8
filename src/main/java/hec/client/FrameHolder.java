package hec.client;

import java.awt.Frame;

/**
 * Holds a frame for tasks that work on it later on the event thread.
 */
final class FrameHolder
{
	final Frame frame;

	FrameHolder(Frame frame)
	{
		this.frame = frame;
	}
}
