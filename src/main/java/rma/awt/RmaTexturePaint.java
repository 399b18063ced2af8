package rma.awt;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A texture paint that knows which fill pattern type it draws.
 */
public class RmaTexturePaint extends TexturePaint
{
	private final int fillType;

	public RmaTexturePaint(BufferedImage image, Rectangle2D anchor, int fillType)
	{
		super(image, anchor);
		this.fillType = fillType;
	}

	/** The FillPatternFactory type of the pattern. */
	public int getFillType()
	{
		return fillType;
	}
}
