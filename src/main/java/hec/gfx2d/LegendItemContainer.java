package hec.gfx2d;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * The layout agent for a collection of LegendItems
 * </p>
 * <p>
 * Presently can be laid-out side by side in rows, or stacked vertically with the
 * line/symbol above its caption.
 * </p>
 */
public class LegendItemContainer extends G2dComponent {

	Vector items = new Vector();

	// 1 = side by side, 0 = stacked
	int layoutMode = 1;

	boolean relayoutInProgress = false;

	public LegendItemContainer(G2dPanel parent, int mode) {
		super(parent);
		setLayout(mode);
		setBackground(null);
	}

	/** Set a new layout mode */
	public void setLayout(int mode) {
		// Values other than 0 or 1 are ignored and the current mode is kept.
		if (mode == 1 || mode == 0) {
			layoutMode = mode;
		}
	}

	/** Add a new legend item to this container */
	public void addItem(LegendItem item) {
		items.addElement(item);
		relayout();
	}

	/**
	 * Clears both the item list and the child components; no relayout follows.
	 */
	public void removeAllItems() {
		items.removeAllElements();
		super.removeAll();
	}

	public int numLegendItems() {
		return items.size();
	}

	public void setBounds(Rectangle r) {
		super.setBounds(r);
		relayout();
	}

	/** Set a new bounds */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The flag keeps a setBounds reached during relayout from starting another relayout.
		synchronized (this) {
			if (!relayoutInProgress) {
				relayoutInProgress = true;
				relayout();
				relayoutInProgress = false;
			}
		}
	}

	/** Reposition all components of the container */
	void relayout() {
		// Only child components are removed; items keeps the LegendItems so they can be added
		// again.
		removeAll();
		if (layoutMode == 1) {
			layoutSideBySide();
		} else {
			layoutStacked();
		}
		if (_parent != null) {
			_parent.repaint();
		}
	}

	private void layoutSideBySide() {
		Dimension d = getSize();

		int maxWidth = computeMaxItemWidth();
		// Example: width 300 with widest item 110 gives 2 per row. A container narrower than one
		// item gives 0, raised to 1. maxWidth is at least 10, so the division never sees zero.
		int numPerRow = d.width / maxWidth;
		if (numPerRow < 1)
			numPerRow = 1;
		removeAll();
		GridBagLayout gblayout = new GridBagLayout();
		setLayout(gblayout);
		int legendNum = 1;
		for (Enumeration e = items.elements(); e.hasMoreElements(); legendNum++) {
			LegendItem item = (LegendItem) e.nextElement();

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gblayout.setConstraints(item.pict, gbc);
			add(item.pict);
			gbc = new GridBagConstraints();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;

			// legendNum starts at 1, so every numPerRow-th label ends its row. With 2 per row,
			// items 2, 4 and 6 close rows.
			if (legendNum % numPerRow == 0) {
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.weightx = 1.0;
			} else {
				gbc.weightx = 0;
				gbc.insets = new Insets(0, 0, 0, 5); // space between columns
			}

			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gblayout.setConstraints(item.label, gbc);
			add(item.label);
		}
		// The parent is revalidated so the new grid constraints take effect.
		if (_parent != null) {
			_parent.invalidate();
			_parent.validate();
		}
	}

	/** Layout each item in a stacked, vertical arrangement */
	private void layoutStacked() {
		GridBagLayout gblayout = new GridBagLayout();
		setLayout(gblayout);
		getSize();
		int legendNum = 1;

		for (int i = 0; i < items.size(); i++, legendNum++) {
			LegendItem item = (LegendItem) items.elementAt(i);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			// Each item takes two rows: picture on the even row, caption directly below on the odd
			// row.
			gbc.gridy = i * 2;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			add(item.pict, gbc);

			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = (i * 2) + 1;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			// Only the last caption takes the spare height, keeping the items packed at the top.
			gbc.weighty = (i == items.size() - 1) ? 1 : 0;
			gbc.anchor = GridBagConstraints.NORTH;
			add(item.label, gbc);
		}
	}

	/**
	 * Compute the maximum width that a single legend item will occupy.
	 */
	int computeMaxItemWidth() {
		// Floor of 10 also keeps the divisor in layoutSideBySide nonzero when there are no items.
		int max = 10;
		// getGraphics can return null before display; then the toolkit's metrics for the label
		// font are used.
		Graphics g = getGraphics();
		FontMetrics fontMetrics = null;
		if (g != null) {
			fontMetrics = g.getFontMetrics();
			g.dispose();
		}

		Toolkit toolkit = getToolkit();

		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			LegendItem item = (LegendItem) e.nextElement();
			Dimension scrapPictSize = item.pict.getPreferredSize();

			if (fontMetrics == null) {
				fontMetrics = toolkit.getFontMetrics(item.label.getG2dFont());
			}

			// Compute the final width of the internal layout
			Dimension scrapTextSize = item.label.getPreferredSize();
			if (max < scrapPictSize.width + scrapTextSize.width)
				max = scrapPictSize.width + scrapTextSize.width;
		}
		return max;
	}

	public void paintGfx(Graphics g) {
		if (g == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			paintChild((LegendItem) items.elementAt(i), g);
		}
	}

	private void paintChild(G2dComponent comp, Graphics g) {
		Rectangle b = comp.getBounds();
		g.translate(b.x, b.y);
		comp.paintGfx(g);
		g.translate(-b.x, -b.y);
	}

	/** Retrieve a given legend by index number (0 -based) */
	public LegendItem getLegendItem(int index) {
		// An out-of-range index returns null rather than throwing.
		if (index >= 0 && index < items.size()) {
			return (LegendItem) items.elementAt(index);
		}
		return null;
	}

}
