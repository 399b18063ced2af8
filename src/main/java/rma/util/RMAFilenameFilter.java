package rma.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one or more extensions, given as "dss" or "*.dss" ("*.*" accepts every
 * file); folders are always shown.
 */
public class RMAFilenameFilter extends FileFilter implements FilenameFilter
{
	private final String[] extensions;
	private final String description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] {extension}, description);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		this.extensions = new String[extensions.length];
		for(int i = 0; i < extensions.length; i++)
		{
			String e = extensions[i];
			if(e.startsWith("*."))
				e = e.substring(2);
			else if(e.startsWith("."))
				e = e.substring(1);
			this.extensions[i] = e;
		}
		this.description = description;
	}

	/** The extension of the file's name without its dot, or "" when it has none. */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		return (i > 0 && i < name.length() - 1) ? name.substring(i + 1) : "";
	}

	@Override
	public boolean accept(File f)
	{
		if(f.isDirectory())
			return true;
		String ext = getExtension(f);
		for(int i = 0; i < extensions.length; i++)
			if(extensions[i].equals("*") || extensions[i].equalsIgnoreCase(ext))
				return true;
		return false;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return accept(new File(dir, name));
	}

	@Override
	public String getDescription()
	{
		return description;
	}
}
