package hec.map.dlg;

import hec.map.WorldRect;

import java.io.Serializable;

/**
 * A DLG line: its start (up) and end (down) node numbers, the areas on its left and right, its
 * numPts points starting at pt0 in the map's points, its numAttrib attributes starting at
 * attrib0, and the bounds of its points.
 */
public class DlgLine implements Serializable
{
	public int upNode;
	public int dwnNode;
	public int leftArea;
	public int rightArea;
	public int numPts;
	public int pt0;
	public int numAttrib;
	public int attrib0;
	public WorldRect rc = new WorldRect();
}
