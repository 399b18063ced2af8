package hec.gfx2d;

import java.awt.image.RGBImageFilter;

/**
 * Makes the white pixels of an image transparent.
 */
public class Transparent extends RGBImageFilter {
	public Transparent() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		return ((rgb & 0xffffff) == 0xffffff) ? 0 : rgb;
	}
}
