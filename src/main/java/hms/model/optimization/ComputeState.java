package hms.model.optimization;

import hec.heclib.util.HecTime;

import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The index of the saved states of a project, kept in a file of "State: name" blocks; each state
 * has its own file in the project's data directory. Listeners hear of states created, changed
 * and deleted.
 */
public class ComputeState
{
	protected String fileName;
	protected List records = new ArrayList();
	protected Vector listeners = new Vector();
	protected boolean modified;
	protected boolean stale;

	public ComputeState(String fileName)
	{
		this.fileName = fileName;
		read();
	}

	/** The index file, or for the state of a run, the state file. */
	public String getFileName()
	{
		return fileName;
	}

	private void read()
	{
		if (!new File(fileName).exists())
		{
			return;
		}
		List entries = new ArrayList();
		if (HmsUtil.readKeyValueFile(fileName, false, entries::addAll, null) < 0)
		{
			return;
		}
		DataRecord record = null;
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equals("state"))
			{
				record = new DataRecord(e.value, "");
				records.add(record);
			}
			else if (record == null) continue;
			else if (e.key.equals("basin")) record.setBasin(e.value);
			else if (e.key.equals("meteorology")) record.setMet(e.value);
			else if (e.key.equals("filename")) record.setFileName(e.value);
			else if (e.key.equals("date")) record.time.setDate(e.value);
			else if (e.key.equals("time")) record.time.setTime(e.value);
		}
	}

	/** Writes the index when it changed, or always with force; returns 0 or -1. */
	public int flush(boolean force)
	{
		if (!modified && !force)
		{
			return 0;
		}
		if (HmsUtil.writeKeyValueFile(fileName, out -> {
			for (int i = 0; i < records.size(); i++)
			{
				DataRecord r = (DataRecord)records.get(i);
				out.println("State: " + r.getName());
				out.println("     Basin: " + r.getBasin());
				out.println("     Meteorology: " + r.getMet());
				out.println("     Date: " + r.getTime().date());
				out.println("     Time: " + r.getTime().time());
				out.println("     Filename: " + r.getFileName());
				out.println("End:");
				out.println();
			}
		}, null) < 0)
		{
			return -1;
		}
		modified = false;
		return 0;
	}

	public DataRecord find(String name)
	{
		for (int i = 0; i < records.size(); i++)
		{
			DataRecord r = (DataRecord)records.get(i);
			if (ModelSettings.getNameComparator().equals(r.getName(), name))
			{
				return r;
			}
		}
		return null;
	}

	public DataRecord getRecord(String name)
	{
		return find(name);
	}

	/** The state saved for a run, bound to its state file, or null. */
	public ComputeState getState(String name)
	{
		DataRecord r = find(name);
		if (r == null)
		{
			return null;
		}
		ComputeState state = new ComputeState(r.getFileName());
		state.records.add(r);
		return state;
	}

	/** Adds a state at time, with a state file named after it; null if the name is taken. */
	public DataRecord create(String name, HecTime time, boolean notify)
	{
		if (find(name) != null)
		{
			return null;
		}
		DataRecord r = new DataRecord(name, HmsUtil.makeSafeFileName(name, ".state"));
		r.setTime(time);
		records.add(r);
		modified = true;
		if (notify)
		{
			HmsUtil.notifyEach(listeners, (SourceListener l) -> l.onCreated(r));
		}
		return r;
	}

	public int remove(String name)
	{
		DataRecord r = find(name);
		if (r == null)
		{
			return -1;
		}
		records.remove(r);
		modified = true;
		HmsUtil.notifyEach(listeners, (SourceListener l) -> l.onDeleted(r));
		return 0;
	}

	public int countRecords()
	{
		return records.size();
	}

	/** The state files, relative to the data directory. */
	public List getFileList()
	{
		List files = new ArrayList();
		for (int i = 0; i < records.size(); i++)
		{
			files.add(((DataRecord)records.get(i)).getFileName());
		}
		return files;
	}

	/** Copies the index and the state files into directory; returns the number of failures. */
	public int relocateFiles(String targetName, String directory)
	{
		int errors = 0;
		List files = getFileList();
		for (int i = 0; i < files.size(); i++)
		{
			File source = new File(HmsUtil.resolvePath(ModelSettings.getDataDirectory(), (String)files.get(i)));
			if (source.exists() && !HmsUtil.copyFile(source, new File(directory, source.getName())))
			{
				errors++;
			}
		}
		File index = new File(fileName);
		if (index.exists() && !HmsUtil.copyFile(index,
			new File(directory, HmsUtil.makeSafeFileName(targetName, ".stateIndex"))))
		{
			errors++;
		}
		return errors;
	}

	public boolean isModified()
	{
		return modified;
	}

	/** Marks the saved states as changed, so listeners reread them. */
	public void setStale(boolean stale)
	{
		this.stale = stale;
		if (stale)
		{
			HmsUtil.notifyEach(listeners, (SourceListener l) -> {
				for (int j = 0; j < records.size(); j++)
				{
					l.onModified((DataRecord)records.get(j));
				}
			});
		}
	}

	/** Writes what changed and drops the listeners. */
	public void stop()
	{
		flush(false);
		listeners.clear();
	}

	public void addListener(SourceListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(SourceListener listener)
	{
		listeners.remove(listener);
	}
}
