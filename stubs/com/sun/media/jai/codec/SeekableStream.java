// Stand-in for the JAI codec SeekableStream (JAI is not served by any registry): an input stream wrapper that the JAI stand-in decodes through javax.imageio.
package com.sun.media.jai.codec;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SeekableStream extends FilterInputStream
{
	protected SeekableStream(InputStream in)
	{
		super(in);
	}

	/** canSeekBackwards is met by javax.imageio's own stream caching, so it needs no work here. */
	public static SeekableStream wrapInputStream(InputStream in, boolean canSeekBackwards)
	{
		return new SeekableStream(in);
	}
}
