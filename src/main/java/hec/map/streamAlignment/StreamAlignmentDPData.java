/*
 * Holds one map scale's settings for drawing a stream alignment: on/off switches for tics, tic
 * labels, stream names, nodes and junctions, plus pixel widths, colors and fonts. Each constructor
 * fills the values through setDefaults. set copies another entry's settings but keeps this entry's
 * scale, and clone gives a shallow copy that shares the same Color and Font objects. compareTo
 * orders entries by ascending scale, so the default entry at -1 sorts before any scale of zero or
 * more.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * How a stream alignment is drawn at one map scale (-1 for the default entry): stream line,
 * stationing tics and their labels, stream names, nodes and junctions. Entries sort by scale.
 */
public class StreamAlignmentDPData implements Comparable, Cloneable, Serializable
{
	/**
	 * The no-argument constructor leaves this at -1 and only the int constructor changes it;
	 * neither set nor setDefaults touches it.
	 */
	protected int _mapScale = -1;
	boolean drawTicLabels, drawTics, showStreamName, drawNodes, drawJunctions;
	/**
	 * The glyph draws ticLength and majorTicLength on each side of the stream, so a default minor
	 * tic spans 8 pixels and a major one 16.
	 */
	int streamWidth, ticLength, majorTicLength, nodeWidth, junctionWidth;
	Color streamColor, nodeColor, nodeOutlineColor, junctionColor;
	Font nameFont, ticLabelFont;

	public StreamAlignmentDPData()
	{
		setDefaults();
	}

	public StreamAlignmentDPData(int mapScale)
	{
		// The defaults are set first and the scale after, so every scale entry starts with the
		// same settings as the default entry.
		this();
		_mapScale = mapScale;
	}

	/**
	 * Resets every drawing setting except _mapScale, and builds new Font objects on each call.
	 */
	public void setDefaults()
	{
		drawTicLabels = false;
		drawTics = false;
		showStreamName = true;
		drawNodes = true;
		drawJunctions = true;
		streamWidth = 2;
		ticLength = 4;
		majorTicLength = 8;
		nodeWidth = 6;
		junctionWidth = 8;
		streamColor = Color.blue;
		nodeColor = Color.white;
		nodeOutlineColor = Color.black;
		junctionColor = Color.red;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
		ticLabelFont = new Font("SansSerif", Font.PLAIN, 9);
	}

	/** Copies every drawing setting of the other entry; the scale stays. */
	public void set(StreamAlignmentDPData o)
	{
		drawTicLabels = o.drawTicLabels;
		drawTics = o.drawTics;
		showStreamName = o.showStreamName;
		drawNodes = o.drawNodes;
		drawJunctions = o.drawJunctions;
		streamWidth = o.streamWidth;
		ticLength = o.ticLength;
		majorTicLength = o.majorTicLength;
		nodeWidth = o.nodeWidth;
		junctionWidth = o.junctionWidth;
		streamColor = o.streamColor;
		nodeColor = o.nodeColor;
		nodeOutlineColor = o.nodeOutlineColor;
		junctionColor = o.junctionColor;
		nameFont = o.nameFont;
		ticLabelFont = o.ticLabelFont;
	}

	public Object clone()
	{
		try
		{
			// Object.clone copies the fields as they are, so the copy keeps the scale and refers
			// to the same Color and Font objects.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen because the class implements Cloneable; wrapping it means clone
			// needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public int compareTo(Object o)
	{
		// The argument is cast without a check, so comparing with any other type throws
		// ClassCastException. For example, scales -1 and 24000 give a negative result, which puts
		// the default entry first.
		return Integer.compare(_mapScale, ((StreamAlignmentDPData) o)._mapScale);
	}

	/**
	 * The scale has no setter, so it is fixed at construction.
	 */
	public int getMapScale() { return _mapScale; }
	public boolean isDrawTicLabels() { return drawTicLabels; }
	public void setDrawTicLabels(boolean b) { drawTicLabels = b; }
	public boolean isDrawTics() { return drawTics; }
	public void setDrawTics(boolean b) { drawTics = b; }
	public boolean isShowStreamName() { return showStreamName; }
	public void setShowStreamName(boolean b) { showStreamName = b; }
	public boolean isDrawNodes() { return drawNodes; }
	public void setDrawNodes(boolean b) { drawNodes = b; }
	public boolean isDrawJunctions() { return drawJunctions; }
	public void setDrawJunctions(boolean b) { drawJunctions = b; }
	public int getStreamWidth() { return streamWidth; }
	public void setStreamWidth(int w) { streamWidth = w; }
	public int getTicLength() { return ticLength; }
	public void setTicLength(int l) { ticLength = l; }
	public int getMajorTicLength() { return majorTicLength; }
	public void setMajorTicLength(int l) { majorTicLength = l; }
	public int getNodeWidth() { return nodeWidth; }
	public void setNodeWidth(int w) { nodeWidth = w; }
	public int getJunctionWidth() { return junctionWidth; }
	public void setJunctionWidth(int w) { junctionWidth = w; }
	public Color getStreamColor() { return streamColor; }
	public void setStreamColor(Color c) { streamColor = c; }
	public Color getNodeColor() { return nodeColor; }
	public void setNodeColor(Color c) { nodeColor = c; }
	public Color getNodeOutlineColor() { return nodeOutlineColor; }
	public void setNodeOutlineColor(Color c) { nodeOutlineColor = c; }
	public Color getJunctionColor() { return junctionColor; }
	public void setJunctionColor(Color c) { junctionColor = c; }
	public Font getNameFont() { return nameFont; }
	public void setNameFont(Font f) { nameFont = f; }
	public Font getTicLabelFont() { return ticLabelFont; }
	public void setTicLabelFont(Font f) { ticLabelFont = f; }
}
