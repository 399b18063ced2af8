package hec.map;

import java.io.Serializable;

/**
 * Describes a map tool button: its images, tool tip, and the class name of the MapMouseAdapter the
 * map installs when it is selected.
 */
public class ButtonGifStrings implements Serializable
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String toolTipText;
	/** class name of the tool's MapMouseAdapter */
	public String adapter;
	public boolean borderPainted = false;
	public boolean enabled = true;

	public ButtonGifStrings()
	{
	}
}
