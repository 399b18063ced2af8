package ui.awt.colorchooser;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * Provides a sample grid of recently-used colors.
 */
class RecentSwatchPanel extends SwatchPanel {
	/**
	 * Sets the default swatch size, grid size and gap values.
	 */
	@Override
	protected void initSizes() {
		swatchSize = UIManager.getDimension("ColorChooser.swatchesRecentSwatchSize");
		// 5 columns by 7 rows gives 35 recent slots.
		gridSize = new Dimension(5, 7);
		gap = new Dimension(1, 1);
	}

	/**
	 * Fills every position with the default recent color.
	 */
	@Override
	protected void initColors() {
		Color defaultColor = UIManager.getColor("ColorChooser.swatchesDefaultRecentColor");
		int iMax = gridSize.width * gridSize.height;
		colors = new Color[iMax];
		for (int i = 0; i < iMax; i++) {
			colors[i] = defaultColor;
		}
	}

	/**
	 * Pushes a new color into the recent color stack.
	 */
	public void addRecentColor(Color color) {
		// Shifts every color one slot later and drops the last, so the newest sits at index 0.
		// Duplicates are not removed.
		System.arraycopy(colors, 0, colors, 1, colors.length - 1);
		colors[0] = color;
		repaint();
	}
}
