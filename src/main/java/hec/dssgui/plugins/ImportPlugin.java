package hec.dssgui.plugins;

import java.io.File;

/**
 * A plug-in that imports files into the data viewer. The viewer hands each one the files whose
 * extension it was registered for.
 */
public abstract class ImportPlugin
{
	/**
	 * @return true when the files were imported
	 */
	public abstract boolean importFiles(File[] files);
}
