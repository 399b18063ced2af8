/*
 * Holds the four margins of a page, each read or set on its own with no check on its value.
 */
package hec.gfx2d;

/**
 * Page margins in inches.
 */
public class Margin {
	double top, left, bottom, right;

	/**
	 * The arguments run top, left, bottom, right, which is not the order of the getters below.
	 */
	public Margin(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTopMargin() { return top; }
	public void setTopMargin(double v) { top = v; }
	public double getLeftMargin() { return left; }
	public void setLeftMargin(double v) { left = v; }
	public double getBottomMargin() { return bottom; }
	public void setBottomMargin(double v) { bottom = v; }
	public double getRightMargin() { return right; }
	public void setRightMargin(double v) { right = v; }
}
