package hec.map.streamAlignment;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Draws a stream alignment with the drawing properties of the current map scale: the streams,
 * their stationing tics (every major fifth one longer, with its station as label) and names, the
 * nodes and the junctions. Selected streams are drawn wider in red. Streams and nodes can be
 * picked with the pointer.
 */
public class StreamAlignmentGlyph extends MapGlyph
{
	/** stations of the tics of each stream, kept until the stream's stationing changes */
	Map ticStations = new HashMap();

	public StreamAlignmentGlyph()
	{
	}

	public StreamAlignmentGlyph(MapPanel panel, StreamAlignmentIfc alignment)
	{
		super(panel, alignment);
	}

	StreamAlignmentIfc alignment()
	{
		return _map instanceof StreamAlignmentIfc ? (StreamAlignmentIfc) _map : null;
	}

	StreamAlignmentDPData drawingProperties()
	{
		StreamAlignmentProps props = alignment() == null ? null : alignment().getDrawProp();
		if (props == null) return new StreamAlignmentDPData();
		int scale = _mapPanel == null ? -1 : (int) _mapPanel.viewport().computeMapScale();
		StreamAlignmentDPData dp = props.getNumberOfScales() > 0 ? props.getDrawingProperties(scale) : null;
		return dp == null ? new StreamAlignmentDPData() : dp;
	}

	public void draw(Graphics g, MapScale scale)
	{
		StreamAlignmentIfc a = alignment();
		if (a == null) return;
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		StreamAlignmentDPData dp = drawingProperties();
		Vector elements = a.getElementVector();
		for (int i = 0; _paintOk && i < elements.size(); i++)
		{
			StreamElement se = (StreamElement) elements.get(i);
			WorldLine line = se.getLine();
			if (line.pts.size() < 2) continue;
			boolean selected = containsSelection(se);
			g2.setStroke(new BasicStroke(dp.getStreamWidth() + (selected ? 2 : 0), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(selected ? Color.red : dp.getStreamColor());
			int n = line.pts.size();
			int[] x = new int[n], y = new int[n];
			for (int k = 0; k < n; k++)
			{
				WorldPt p = (WorldPt) line.pts.get(k);
				x[k] = scale.e2x(p.e);
				y[k] = scale.n2y(p.n);
			}
			g2.drawPolyline(x, y, n);
			g2.setStroke(oldStroke);
			if (dp.isDrawTics()) drawTics(g2, scale, se, dp);
			if (dp.isShowStreamName())
			{
				LocalPt p = scale.wp2lp(se.getReferencePt());
				g2.setFont(dp.getNameFont());
				g2.setColor(dp.getStreamColor());
				g2.drawString(se.getName(), p.x + 3, p.y - 3);
			}
		}
		if (dp.isDrawNodes())
		{
			Vector nodes = a.getNodeVector();
			int w = dp.getNodeWidth();
			for (int i = 0; _paintOk && i < nodes.size(); i++)
			{
				LocalPt p = scale.wp2lp(((StreamNode) nodes.get(i)).getLocation());
				g2.setColor(dp.getNodeColor());
				g2.fillOval(p.x - w / 2, p.y - w / 2, w, w);
				g2.setColor(containsSelection(nodes.get(i)) ? Color.red : dp.getNodeOutlineColor());
				g2.drawOval(p.x - w / 2, p.y - w / 2, w, w);
			}
		}
		if (dp.isDrawJunctions())
		{
			Vector junctions = a.getJunctionVector();
			int w = dp.getJunctionWidth();
			g2.setColor(dp.getJunctionColor());
			for (int i = 0; _paintOk && i < junctions.size(); i++)
			{
				LocalPt p = scale.wp2lp(((StreamJunction) junctions.get(i)).getLocation());
				g2.fillRect(p.x - w / 2, p.y - w / 2, w, w);
			}
		}
	}

	/** Tics across the stream at round stations, about ten along it; major ones labeled with the station. */
	void drawTics(Graphics2D g, MapScale scale, StreamElement se, StreamAlignmentDPData dp)
	{
		double[] stations = (double[]) ticStations.get(se);
		if (stations == null)
		{
			double length = se.getLength();
			if (length <= 0) return;
			double step = Math.pow(10, Math.floor(Math.log10(length / 10)));
			if (length / step > 50) step *= 5;
			else if (length / step > 20) step *= 2;
			int count = (int) (length / step) + 1;
			stations = new double[count];
			for (int i = 0; i < count; i++) stations[i] = i * step;
			ticStations.put(se, stations);
		}
		g.setColor(dp.getStreamColor());
		g.setFont(dp.getTicLabelFont());
		for (int i = 0; i < stations.length; i++)
		{
			WorldPt at = se.getLocationByStation(stations[i]);
			WorldPt loc = new WorldPt(), slope = new WorldPt();
			se.getLine().getSlopeAtCoord(se.getCoordByLocation(at), loc, slope);
			double len = Math.hypot(slope.e, slope.n);
			int half = i % 5 == 0 ? dp.getMajorTicLength() : dp.getTicLength();
			LocalPt p = scale.wp2lp(at);
			double nx = len > 0 ? -slope.n / len : 0, ny = len > 0 ? -slope.e / len : 1;
			g.drawLine((int) (p.x - nx * half), (int) (p.y - ny * half), (int) (p.x + nx * half), (int) (p.y + ny * half));
			if (i % 5 == 0 && dp.isDrawTicLabels())
				g.drawString(String.valueOf(Math.round(stations[i])), (int) (p.x + nx * half) + 2, (int) (p.y + ny * half));
		}
	}

	/** Forgets the stream's tic positions, so they are placed again at the next drawing. */
	public void resetStreamTics(StreamElement se)
	{
		ticStations.remove(se);
	}

	/** The node within five pixels of the point, else the stream within five pixels. */
	public NamedType findObject(LocalPt pt)
	{
		StreamAlignmentIfc a = alignment();
		if (a == null || _mapPanel == null) return null;
		MapScale s = _mapPanel.scale();
		WorldPt wp = s.lp2wp(pt);
		double tolerance = 5.0 / s.getAvgW2LScale();
		StreamNode node = a.findStreamNode(null, wp, tolerance);
		if (node != null) return node;
		return a.findReach(wp, tolerance);
	}

	/** Selects the stream of that name, added to the selection or in its place; draw repaints the map. */
	public void selectElement(String name, boolean addToSelection, boolean draw)
	{
		StreamAlignmentIfc a = alignment();
		StreamElement se = a == null ? null : a.findReach(name);
		if (!addToSelection) _selections.removeAllElements();
		if (se != null && !containsSelection(se)) _selections.addElement(new Selection(this, se, true));
		fireSelection(se);
		if (draw && _mapPanel != null) _mapPanel.paintMap();
	}

	/** Clears the selected objects of that name, or of that class name. */
	public void clearSelection(String nameOrType)
	{
		for (int i = _selections.size() - 1; i >= 0; i--)
		{
			Object o = ((Selection) _selections.get(i)).object;
			if (o instanceof NamedType && ((NamedType) o).getName().equals(nameOrType)) _selections.removeElementAt(i);
		}
		super.clearSelection(nameOrType);
	}

	public boolean deleteAll()
	{
		ticStations.clear();
		return alignment() != null && alignment().deleteAll();
	}

	/** Adds a stream of that name and line; index gives its line index when above 0, connect joins it to the others. */
	public StreamElement createElement(String name, StreamPolyLine line, int index, boolean connect)
	{
		StreamAlignmentIfc a = alignment();
		if (a == null) return null;
		StreamElement se = a.newStreamElement();
		se.setName(name);
		se.setLine(line);
		if (index > 0) se.setIndex(index);
		if (connect) a.connectReach(se, 0.0);
		a.setModified(true);
		return se;
	}

	public void connectAlignment(double tolerance)
	{
		if (alignment() != null) alignment().connectAlignment(tolerance);
	}

	public StreamElement findReach(String name)
	{
		return alignment() == null ? null : alignment().findReach(name);
	}
}
