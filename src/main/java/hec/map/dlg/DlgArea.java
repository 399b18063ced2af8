package hec.map.dlg;

/**
 * A DLG area: its representative point, and its lines and attributes as counts of entries starting at line0 in
 * the map's line references and at attrib0 in its attributes (the fields of a node).
 */
public class DlgArea extends DlgNode
{
}
