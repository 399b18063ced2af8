package hms.model.optimization;

import hec.heclib.util.HecTime;

/** A saved state of a basin model: its name, basin, meteorologic model, time and state file. */
public class DataRecord
{
	protected String name;
	protected String basin = "";
	protected String met = "";
	protected HecTime time = new HecTime();
	protected String fileName;

	public DataRecord(String name, String fileName)
	{
		this.name = name;
		this.fileName = fileName;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getBasin() { return basin; }
	public void setBasin(String basin) { this.basin = basin == null ? "" : basin; }
	public String getMet() { return met; }
	public void setMet(String met) { this.met = met == null ? "" : met; }
	public HecTime getTime() { return time; }
	public void setTime(HecTime time) { this.time = new HecTime(time); }
	/** The state file, relative to the project's data directory. */
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
}
