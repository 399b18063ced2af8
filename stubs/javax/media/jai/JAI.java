// Stand-in for JAI's operation registry (JAI is not served by any registry): the decoding operations ("TIFF", "BMP", ...) are handed on to javax.imageio.
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

public class JAI
{
	/** The stream to decode is the block's first parameter (or source). */
	public static RenderedOp create(String operation, ParameterBlock block)
	{
		Object src = block.getNumParameters() > 0 ? block.getObjectParameter(0) : block.getSource(0);
		return new RenderedOp(operation, src);
	}
}
