package hec.data.tx.awt;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.NoLegend;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;

/**
 * Shows on the plot which part of a table is in view: a shaded band over the times of the
 * visible rows, and a line at the time of the selected row.
 */
public class ScrollViewGlyph extends G2dGlyph implements NoLegend
{
	static final Color BAND = new Color(0, 0, 255, 32);
	ScrollViewData data;

	public ScrollViewGlyph(Viewport viewport, ScrollViewData data, Scale scale)
	{
		super(viewport, data, scale);
		this.data = data;
	}

	public void draw(Graphics g)
	{
		if (data.table == null || data.times == null || data.times.length == 0 || data.table.getRowCount() == 0)
			return;
		double[] settings = ScrollViewData.scrollSettings;
		data.getScrollSettings(settings);
		Rectangle r = getVisibleRect();
		int x1 = _scale.e2x(settings[0]);
		int x2 = _scale.e2x(settings[1]);
		Color old = g.getColor();
		g.setColor(BAND);
		g.fillRect(Math.min(x1, x2), r.y, Math.max(1, Math.abs(x2 - x1)), r.height);
		int row = data.selectedRow;
		if (row >= 0 && row < data.times.length) {
			int x = _scale.e2x(data.times[row]);
			g.setColor(Color.darkGray);
			g.drawLine(x, r.y, x, r.y + r.height);
		}
		g.setColor(old);
	}

	public boolean isLegendItemsVisible()
	{
		return false;
	}

	public void update(Observable o, Object arg)
	{
		if ("Table Scroll".equals(arg) || "Row Selection Changed".equals(arg)) {
			_viewport.setDirty();
			_viewport.repaint();
		}
		else
			super.update(o, arg);
	}
}
