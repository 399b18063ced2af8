package hec.model;

import hec.appInterface.AppDaddy;

import rma.util.RMAIO;

/**
 * The plain time-series record; its data file is written relative to the workspace folder.
 */
public class TSRecordImpl extends AbstractTSRecord
{
	public TSRecordImpl()
	{
	}

	public TSRecordImpl(int index)
	{
		super(index);
	}

	public String getRelativePath(String filename)
	{
		if (filename == null || AppDaddy.getWorkspace() == null) return filename;
		return RMAIO.getRelativePath(AppDaddy.getWorkspace().getWorkspacePath(), filename);
	}
}
