// Stand-in for the MrSID image SDK's reader (a proprietary wavelet decoder no registry serves): a plain reader that opens no image, so MrSID layers load empty.
package com.mrsid;

import java.awt.Dimension;
import java.io.IOException;

public class MrSidImageReader
{
	String path;

	public void openFile(String path)
	{
		this.path = path;
	}

	public void closeFile()
	{
		path = null;
	}

	/** Always fails: no MrSID decoder is at hand. */
	public LTIGeoCoord getGeoCoord() throws IOException
	{
		throw new IOException("MrSID images can't be decoded here: " + path);
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public double getMaxMagnification()
	{
		return 1.0;
	}

	public double getMinMagnification()
	{
		return 1.0;
	}

	public Dimension getDimsAtMag(double mag) throws IOException
	{
		return new Dimension((int)(getWidth() * mag), (int)(getHeight() * mag));
	}

	/** Fills the buffer with the scene's size of black pixels. */
	public void read(LTIScene scene, LTISceneBuffer buffer)
	{
		buffer.init(scene.width, scene.height);
	}
}
