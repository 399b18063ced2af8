package hec.map.dlg;

import java.io.Serializable;

/** A DLG attribute code: major and minor code (e.g. major 50, minor 412). */
public class DlgAttrib implements Serializable
{
	public int major;
	public int minor;

	public DlgAttrib(int major, int minor)
	{
		this.major = major;
		this.minor = minor;
	}
}
