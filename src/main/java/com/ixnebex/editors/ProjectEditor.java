package com.ixnebex.editors;

import com.ixnebex.io.RmaFile;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * An internal frame of the Browser's desktop showing something of the project (a map, a file, a
 * manager). Its place, size and state go into the saved layout.
 */
public class ProjectEditor extends JInternalFrame
{
	private RmaFile file;

	public ProjectEditor()
	{
		super("", true, true, true, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public RmaFile getFile()
	{
		return file;
	}

	public void setFile(RmaFile file)
	{
		this.file = file;
	}

	/** Reads what the editor shows from its file; false when it can't. */
	public boolean load()
	{
		return false;
	}

	/** Writes the editor's class, place, size and state into the element. */
	public void saveState(Element element)
	{
		element.setAttribute("Class", getClass().getName());
		element.setAttribute("x", String.valueOf(getX()));
		element.setAttribute("y", String.valueOf(getY()));
		element.setAttribute("width", String.valueOf(getWidth()));
		element.setAttribute("height", String.valueOf(getHeight()));
		element.setAttribute("maximum", String.valueOf(isMaximum()));
		element.setAttribute("icon", String.valueOf(isIcon()));
	}

	/** Restores what saveState wrote. */
	public void loadState(Element element)
	{
		try
		{
			int x = element.getAttribute("x").getIntValue();
			int y = element.getAttribute("y").getIntValue();
			int w = element.getAttribute("width").getIntValue();
			int h = element.getAttribute("height").getIntValue();
			setBounds(x, y, w, h);
			setMaximum(Boolean.valueOf(element.getAttributeValue("maximum")).booleanValue());
			setIcon(Boolean.valueOf(element.getAttributeValue("icon")).booleanValue());
		}
		catch (DataConversionException e)
		{
			System.out.println("loadState:bad bounds for " + getTitle() + " " + e);
		}
		catch (NullPointerException e)
		{
			System.out.println("loadState:no bounds for " + getTitle());
		}
		catch (PropertyVetoException e)
		{
		}
	}
}
