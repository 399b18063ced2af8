/*
 * Image filter that paints an HSB gradient row by row for a color chooser panel, with the mode
 * choosing which components vary across x and y. configure sets the mode and base values and
 * clears the row cache. computeHsb maps a pixel to HSB, and filterRow turns each pixel into RGB
 * through rgbAt. At row 0 filterRow waits on this object until signalReady or addConsumer sets
 * ready, then clears it, so each full pass needs a fresh signal.
 */
package ui.awt.colorchooser;

import java.awt.Color;
import java.awt.image.ImageConsumer;

class HSBGradientFilter extends ImageFilterBase {
	protected float hue = 0f;
	protected float saturation = 0f;
	protected float brightness = 0f;
	protected float hsb[] = new float[3];
	protected boolean ready = true;
	protected int cachedRow;
	protected int cachedRgb;
	protected int mode;
	final DefaultHSBChooserPanel panel;

	/*
	 * Creates a filter of the given mode and size with the initial HSB values.
	 */
	protected HSBGradientFilter(DefaultHSBChooserPanel panel, int mode,
			int width, int height, float hue, float sat, float bright) {
		super(width, height);
		this.panel = panel;
		configure(mode, hue, sat, bright);
	}

	/*
	 * A convenience method for setting the filter properties. Note that each
	 * mode will only use a subset of the arguments.
	 */
	public void configure(int mode, float hue, float sat, float bright) {
		this.mode = mode;
		// Resetting cachedRow to -1 forces the next rgbAt call to recompute, since no row has that
		// index.
		cachedRow = -1;
		cachedRgb = 0x00000000;
		setHue(hue);
		setSaturation(sat);
		setBrightness(bright);
	}

	public final void setHue(float hue) {
		this.hue = hue;
	}

	public final void setSaturation(float sat) {
		saturation = sat;
	}

	public final void setBrightness(float bright) {
		brightness = bright;
	}

	public final float getHue() {
		return hue;
	}

	public final float getSaturation() {
		return saturation;
	}

	public final float getBrightness() {
		return brightness;
	}

	@Override
	protected boolean isDynamic() {
		return false;
	}

	public synchronized void signalReady() {
		ready = true;
		notifyAll();
	}

	@Override
	public synchronized void addConsumer(ImageConsumer consumer) {
		ready = true;
		super.addConsumer(consumer);
	}

	// modes 3 and up depend only on the row, so the last row's color is reused
	private int rgbAt(int x, int y) {
		if (mode < 3 || y != cachedRow) {
			computeHsb(x, y, hsb);
			cachedRow = y;
			cachedRgb = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
		}
		return cachedRgb;
	}

	public void computeHsb(int x, int y, float hsbout[]) {
		switch (mode) {
		case 0:
			float xFraction = (float) x / (float) width;
			float yFraction = (float) y / (float) height;
			hsbout[0] = hue;
			// Saturation and brightness fall from the base values toward the right and bottom; for
			// width 100, x 30 with saturation 1 gives 0.7.
			hsbout[1] = saturation - xFraction;
			hsbout[2] = brightness - yFraction;
			break;

		case 1:
			yFraction = (float) y / (float) height;
			// Hue sweeps from 0 to just under 1 across the width; for width 200, x 50 gives hue
			// 0.25.
			hsbout[0] = (float) x * (1.0F / (float) width);
			hsbout[1] = saturation;
			hsbout[2] = 1.0F - yFraction;
			break;

		case 2:
			yFraction = (float) y / (float) height;
			hsbout[0] = (float) x * (1.0F / (float) width);
			hsbout[1] = 1.0F - yFraction;
			hsbout[2] = brightness;
			break;

		case 3:
			hsbout[0] = (float) y * (1.0F / (float) height);
			hsbout[1] = saturation;
			hsbout[2] = brightness;
			break;

		case 4:
			yFraction = (float) y / (float) height;
			hsbout[0] = hue;
			hsbout[1] = saturation - yFraction;
			hsbout[2] = brightness;
			break;

		case 5:
			yFraction = (float) y / (float) height;
			hsbout[0] = hue;
			hsbout[1] = saturation;
			hsbout[2] = brightness - yFraction;
			break;
		}
	}

	@Override
	protected void filterRow(int row, int rgbout[]) {
		if (row == 0) {
			synchronized (this) {
				try {
					// An interrupt ends the wait early and the row is produced anyway.
					for (; !ready; wait()) {
					}
				} catch (InterruptedException ignored) {

				}
				ready = false;
			}
		}
		if (stopped) {
			return;
		}
		for (int x = 0; x < rgbout.length; x++)
			rgbout[x] = rgbAt(x, row);

	}
}
