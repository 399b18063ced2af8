// Stand-in for JAI's RenderedOp (JAI is not served by any registry): decodes its stream with javax.imageio when the image is first asked for.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class RenderedOp
{
	String operation;
	Object source;
	BufferedImage image;

	RenderedOp(String operation, Object source)
	{
		this.operation = operation;
		this.source = source;
	}

	/** The decoded image, or null when the stream holds no image javax.imageio can read. */
	public BufferedImage getAsBufferedImage()
	{
		if (image == null && source instanceof InputStream)
		{
			try
			{
				image = ImageIO.read((InputStream)source);
			}
			catch (IOException e)
			{
				System.out.println("RenderedOp " + operation + ": " + e);
			}
		}
		return image;
	}

	public String toString()
	{
		return "RenderedOp[" + operation + "]";
	}
}
