package hec.client;

import hec.gfx2d.PlotDefaults;
import hec.lang.Logger;
import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/** Extension to the {@link hec.gfx2d.PlotDefaults} class which uses the {@link hec.model.PreferencesManager}
 * to read and write the plot default files.
 */
public class HecPlotDefaults extends PlotDefaults
{
/** Using the class information to find a specific instance of a component, load the
 * prefernces for the component into the default handler. This sets the values for a component
 * to user defined values.
 * @param cls The class used to search the repository for a specific preferences instance.
 * @return true if attempt to get the properties was sucessful, passing a null value is unsuccessful.
 */
@Override
public boolean loadPlotComponentDefaults(Class cls)
{
	if(cls == null)
	{
		return false;
	}
    String fileName = PlotDefaults.getFileName(cls);
    if(fileName == null || fileName.length() == 0)
    {
        System.out.println("loadPlotComponentDefaults:No default properties file returned for " + cls);
		return false;
    }
	BufferedReader bReader;
	// Levels are read from 3 down to 1, so level 1 is loaded last.
	for(int i=3; i> 0; i--)
	{
		String fName = PreferencesManager.getFileName(i,fileName);
		if(Logger.canDebug("plotDefaults"))
			System.out.println("loadPlotComponentDefaults:attempting to read " + fName);
		bReader = PreferencesManager.getBufferedReader(i,fileName);
		this.loadDefaults(bReader,cls);
	}
	// Returns true once a file name exists, whether or not any level could actually be read.
	return true;
}
//------------------------------------------------------------------------------
@Override
public BufferedWriter getBufferedWriter(Class cls)
{
	String fileName = PlotDefaults.getFileName(cls);

	// Writes always go to level 1, the level that is read last.
	BufferedWriter bWriter = PreferencesManager.getBufferedWriter(1, fileName);
	if(bWriter == null)
	{//problem getting writer
		System.out.println("getBufferedWriter:Failed to get Writer for " + fileName);
		return null;
	}
	return bWriter;
}
}//end class
