/*
 * Serializable status snapshot of a file manager, filled in through setters. toString renders it
 * as three lines: start time, number of files and debug level.
 */
package hec.admin;

import hec.csinterface.RmiFileManager;

import java.io.Serializable;
import java.util.Hashtable;

public class FileManagerStatus implements StatusObject, Serializable
{
	Hashtable fileList;
	RmiFileManager fileManager;
	String startTime;
	int debugLevel;

	public FileManagerStatus()
	{
		super();
	}

	public void setFileList(Hashtable val)
	{
		this.fileList = val;
	}

	public void setFileManager(RmiFileManager val)
	{
		this.fileManager = val;
	}

	public void setStartTime(String val)
	{
		this.startTime = val;
	}

	public void setDebugLevel(int val)
	{
		this.debugLevel = val;
	}

	public String toString()
	{
		StringBuffer outStr = new StringBuffer();
		outStr.append("Started=");
		outStr.append(this.startTime);
		outStr.append("\n");

		outStr.append("Number of Files=");
		// setFileList must be called before toString, because fileList starts as null and size()
		// is called on it.
		outStr.append(this.fileList.size());
		outStr.append("\n");


		outStr.append("Debug Level=");
		outStr.append(this.debugLevel);

		return outStr.toString();
	}
}
