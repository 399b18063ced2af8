package hms.model.optimization;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.BaseModel;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Control specifications: the time window and the time interval (minutes) of a simulation, read
 * from and written to a ".control" file of "Key: value" lines ending with "End:".
 */
public class ControlModel extends BaseModel
{
	protected HecTime startTime = new HecTime();
	protected HecTime endTime = new HecTime();
	protected int interval = 60;
	/** when the specifications last changed */
	protected HecTime modifiedTime = new HecTime();
	/** when the specifications were last read or written; undefined before */
	protected HecTime fileTime = new HecTime();
	protected boolean dirty;
	protected boolean unsaved = true;
	/** the specifications are in memory, to be edited, copied or renamed */
	protected boolean loaded = true;
	protected boolean listenersEnabled = true;

	public ControlModel(String name)
	{
		super(name);
		modifiedTime.setCurrent();
	}

	public ControlModel(ControlModel other)
	{
		super(other);
		startTime = new HecTime(other.startTime);
		endTime = new HecTime(other.endTime);
		interval = other.interval;
		modifiedTime = new HecTime(other.modifiedTime);
	}

	/** Reads the specifications in fileName; null when the file can't be read. */
	public static ControlModel load(String fileName)
	{
		ControlModel control = new ControlModel("");
		return control.read(fileName) == 0 ? control : null;
	}

	/** Reads the specifications in fileName; returns 0, or -1 when the file can't be read. */
	public int read(String fileName)
	{
		List entries = new ArrayList();
		if (HmsUtil.readKeyValueFile(fileName, false, entries::addAll,
			"Cannot read control specifications " + fileName) < 0)
		{
			return -1;
		}
		HecTime stamp = new HecTime();
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equals("control")) name = e.value;
			else if (e.key.equals("description")) description = e.value;
			else if (e.key.equals("startdate")) startTime.setDate(e.value);
			else if (e.key.equals("starttime")) startTime.setTime(e.value);
			else if (e.key.equals("enddate")) endTime.setDate(e.value);
			else if (e.key.equals("endtime")) endTime.setTime(e.value);
			else if (e.key.equals("timeinterval")) interval = Integer.parseInt(e.value.trim());
			else if (e.key.equals("lastmodifieddate")) stamp.setDate(e.value);
			else if (e.key.equals("lastmodifiedtime")) stamp.setTime(e.value);
		}
		if (stamp.isDefined())
		{
			// the file holds standard time, as the basin and meteorologic files do
			modifiedTime = HmsUtil.toLocalTime(stamp);
		}
		fileTime.setCurrent();
		dirty = false;
		return 0;
	}

	/** Writes the specifications to fileName; returns 0, or -1 when it can't be written. */
	public int save(String fileName)
	{
		if (HmsUtil.writeKeyValueFile(fileName, out -> {
			out.println("Control: " + name);
			out.println("     Description: " + description);
			HecTime stamp = HmsUtil.toStandardTime(modifiedTime);
			out.println("     Last Modified Date: " + stamp.date());
			out.println("     Last Modified Time: " + stamp.time());
			out.println("     Start Date: " + startTime.date());
			out.println("     Start Time: " + startTime.time());
			out.println("     End Date: " + endTime.date());
			out.println("     End Time: " + endTime.time());
			out.println("     Time Interval: " + interval);
			out.println("End:");
		}, "Cannot write control specifications " + fileName) < 0)
		{
			return -1;
		}
		fileTime.setCurrent();
		dirty = false;
		unsaved = false;
		return 0;
	}

	/** Reports and counts problems with the time window and interval. */
	public int getErrorCount()
	{
		int count = 0;
		if (!startTime.isDefined() || !endTime.isDefined() || !endTime.greaterThan(startTime))
		{
			ErrorProcessor.notifyError("Control specifications " + name + " must end after they start.",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			count++;
		}
		if (interval <= 0)
		{
			ErrorProcessor.notifyError("Control specifications " + name + " need a time interval.",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			count++;
		}
		return count;
	}

	protected void changed()
	{
		modifiedTime = new HecTime();
		modifiedTime.setCurrent();
		dirty = true;
		setModified(true);
	}

	public void setStartTime(HecTime time)
	{
		startTime = new HecTime(time);
		changed();
	}

	public void setEndTime(HecTime time)
	{
		endTime = new HecTime(time);
		changed();
	}

	public void setInterval(int minutes)
	{
		interval = minutes;
		changed();
	}

	@Override
	public void setName(String name)
	{
		super.setName(name);
		dirty = true;
	}

	@Override
	public void setDescription(String text)
	{
		super.setDescription(text);
		dirty = true;
	}

	public HecTime getStartTime() { return startTime; }
	public HecTime getEndTime() { return endTime; }
	public int getInterval() { return interval; }
	public HecTime getStartDate() { return startTime; }
	public HecTime getEndDate() { return endTime; }
	public HecTime getStart() { return startTime; }
	public HecTime getEnd() { return endTime; }
	public HecTime a() { return startTime; }
	public HecTime b() { return endTime; }
	public int c() { return interval; }
	/** When the specifications last changed. */
	public HecTime getModifiedTime() { return modifiedTime; }
	public HecTime getTime() { return modifiedTime; }
	/** When the specifications were read or written; undefined if never. */
	public HecTime getDataStore() { return fileTime; }
	/** True while the library's default time window is not this one: the compute must set it. */
	public boolean isPending()
	{
		HecTimeSeriesBase base = new HecTimeSeriesBase();
		return base.interval() != interval || base.startTime().notEqualTo(startTime) || base.endTime().notEqualTo(endTime);
	}
	public boolean isReadOnly() { return !isWritable(); }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
	public boolean isChanged() { return dirty || unsaved; }
	public boolean hasPendingChanges() { return dirty; }
	public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
	public boolean isLoaded() { return loaded; }
	public void setLoaded(boolean loaded) { this.loaded = loaded; }
	public void setListenersEnabled(boolean enabled) { listenersEnabled = enabled; }

	/** Detaches everything that follows this control. */
	public void close()
	{
		dispose();
	}

	public void release()
	{
		dispose();
	}
}
