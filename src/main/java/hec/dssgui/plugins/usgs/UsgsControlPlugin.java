/*
 * Import plugin whose importFiles ignores the given files and always returns false.
 */
package hec.dssgui.plugins.usgs;

import hec.dssgui.plugins.ImportPlugin;

import java.io.File;

public class UsgsControlPlugin extends ImportPlugin
{   
	@Override
	public boolean importFiles(File[] files)
	{
		return false;
	}
}
