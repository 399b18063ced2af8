package hms.model;

/**
 * The options a project's export is made with: whether files already there are overwritten.
 */
public class ExportOptions
{
	private boolean overwrite;

	public void setOverwrite(boolean overwrite)
	{
		this.overwrite = overwrite;
	}
}
