/*
 * Supplies line-style configuration to the DataTypeFactory base class from files named
 * defaultLineStyles.config. readFile first loads the copy bundled on the system class path as
 * level 3. It then tries the preference copies from level 3 down to 0, handing each open reader
 * and its level to the two-argument readFile. Writes go to the level-1 copy.
 */
package hec.model;

import hec.gfx2d.DataTypeFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HecDataTypeFactory extends DataTypeFactory 
{
	
public HecDataTypeFactory()
{
	
}
protected BufferedWriter getFileWriter()
{		
	BufferedWriter writer = null;
	String filename = PreferencesManager.getFileName(1,"defaultLineStyles.config");
	writer = PreferencesManager.getBufferedWriter(1,"defaultLineStyles.config");
	return writer;	
}
public  String getFileName()
{
	return PreferencesManager.getFileName("defaultLineStyles.config");
}
protected boolean readFile()
{	
	BufferedReader reader = null;
	String filename;
	
	filename = "hec/gfx2d/defaultLineStyles.config";

	InputStream stream = ClassLoader.getSystemResourceAsStream(filename);
	if (stream != null)
	{
		try
		{
			reader =  new BufferedReader(new InputStreamReader(stream));
			readFile(reader,3);
		}
		catch (Exception e)
		{
			System.out.println("readFile: Error reading File in Jars:" + filename + " " + e);
		}
	}
	else
	{
		System.out.println("readFile: File Not Found in Jars:" + filename);
	}
	
	
	filename = PreferencesManager.getFileName("defaultLineStyles.config");		
	int level = 3;

	/*
	 * Try to open the reader at each level. This way if first try fails
	 * it will try next level.
	 */
	for (int i=level;i>=0;--i)
	{
		reader = null;
		filename = PreferencesManager.getFileName(i,"defaultLineStyles.config");
		if (_debug)
		{
			System.out.println("readFile:attempting to read " + filename);
		}
		try
		{
			// A level whose reader cannot be opened is skipped with continue, and the method
			// returns true whatever was loaded.
			reader = PreferencesManager.getBufferedReader(i,"defaultLineStyles.config");
		}	
		catch (Exception e)
		{
			continue;		
		}
		readFile(reader,i);
	}
	return true;	
}
}
