/*
 * A ModelObserver on a DataFile that resets and then updates the target DataSource when a changed
 * name matches the source's name under ModelSettings' name comparator; detach also clears the
 * target.
 */
package hms.series;

import hms.model.data.ModelSettings;
import hms.model.optimization.DataFile;
import hms.model.optimization.ModelObserver;

class SeriesWatcher extends ModelObserver
{
	final DataSource source;
	private DataSource target;

	public SeriesWatcher(DataSource source, DataFile file, DataSource target)
	{
		super(file);
		this.source = source;
		this.target = target;
	}

	@Override
	public void detach()
	{
		super.detach();
		target = null;
	}

	@Override
	public void onNameChanged(String name)
	{
		try
		{
			if (ModelSettings.nameComparator().equals(source.name, name))
			{
				// After detach the target is null, so this throws into the empty catch and the
				// notification is ignored.
				target.notifyReset();
				target.update();
			}
		}
		catch (NullPointerException x)
		{
			;
		}
	}
}
