package hec.map.dlg;

import hec.map.WorldPt;

import java.io.Serializable;

/**
 * A DLG area: its representative point, and its lines and attributes as counts of entries starting at line0 in
 * the map's line references and at attrib0 in its attributes.
 */
public class DlgArea implements Serializable
{
	public WorldPt pt = new WorldPt();
	public int numLines;
	public int numAttrib;
	public int line0;
	public int attrib0;
}
