/*
 * Draws a TIN map as gray triangle outlines. Each triangle's three node numbers are looked up in
 * the map's node list and the points are projected to screen pixels.
 */
package hec.map.tin;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/** Draws the triangles of a TIN map as outlines. */
public class TinGlyph extends MapGlyph
{
	public TinGlyph()
	{
	}

	public TinGlyph(MapPanel panel, TinMap map)
	{
		super(panel, map);
	}

	public void draw(Graphics g, MapScale scale)
	{
		if (!(_map instanceof TinMap)) return;
		TinMap map = (TinMap) _map;
		Vector nodes = map.getNodes(), triangles = map.getTriangles();
		int[] x = new int[3], y = new int[3];
		g.setColor(Color.gray);
		// The loop stops once _paintOk turns false.
		for (int i = 0; _paintOk && i < triangles.size(); i++)
		{
			TinTriangle t = (TinTriangle) triangles.get(i);
			boolean ok = true;
			for (int k = 0; k < 3 && ok; k++)
			{
				int node = t.node[k];
				// A node number outside the node list leaves p null, so that triangle is skipped
				// instead of drawn with a missing corner.
				WorldPt p = node >= 0 && node < nodes.size() ? (WorldPt) nodes.get(node) : null;
				ok = p != null;
				if (ok)
				{
					x[k] = scale.e2x(p.e);
					y[k] = scale.n2y(p.n);
				}
			}
			if (ok) g.drawPolygon(x, y, 3);
		}
	}
}
