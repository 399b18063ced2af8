package hms.model.optimization;

/**
 * The entry of a project, or of a component of a project (basin model, meteorologic model,
 * control specifications, run, ...): its name, description and file, and for runs the data and
 * log files. Entries order by name, ignoring case, then by file.
 */
public class ModelEntry implements Comparable
{
	protected String name = "";
	protected String description = "";
	protected String fileName = "";
	protected String dssFile = "";
	protected String logFile = "";
	protected String version = "";

	public ModelEntry()
	{
	}

	public ModelEntry(String name, String description, String fileName)
	{
		setName(name);
		setDescription(description);
		setFileName(fileName);
	}

	public ModelEntry(ModelEntry other)
	{
		this(other.name, other.description, other.fileName);
		dssFile = other.dssFile;
		logFile = other.logFile;
		version = other.version;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name == null ? "" : name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description == null ? "" : description; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName == null ? "" : fileName; }
	public String getDssFile() { return dssFile; }
	public void setDssFile(String dssFile) { this.dssFile = dssFile == null ? "" : dssFile; }
	public String getLogFile() { return logFile; }
	public void setLogFile(String logFile) { this.logFile = logFile == null ? "" : logFile; }
	/** The modification stamp of the component when its entry was last written. */
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version == null ? "" : version; }

	/** Other names of the name, description and file, as the callers use them. */
	public String getKey() { return name; }
	public String getModelName() { return name; }
	public String getLabel() { return description; }
	public String getPath() { return fileName; }
	public String getTitle() { return fileName; }

	public int compareTo(ModelEntry other)
	{
		int result = name.compareToIgnoreCase(other.name);
		return result != 0 ? result : fileName.compareToIgnoreCase(other.fileName);
	}

	@Override
	public int compareTo(Object other)
	{
		return compareTo((ModelEntry)other);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ModelEntry && compareTo((ModelEntry)other) == 0;
	}

	@Override
	public int hashCode()
	{
		return name.toLowerCase().hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
