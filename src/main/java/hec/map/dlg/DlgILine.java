package hec.map.dlg;

import java.io.Serializable;

/** A reference from a node or area to a DLG line: the line number, negative when the line is taken backwards. */
public class DlgILine implements Serializable
{
	public int id;

	public DlgILine(int id)
	{
		this.id = id;
	}
}
