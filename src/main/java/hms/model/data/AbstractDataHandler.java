package hms.model.data;

import hms.model.BaseModel;
import hms.model.ModelComponent;

/**
 * Follows the grid records of a grid manager: it hears when one is added, removed or renamed.
 * The callbacks do nothing here; subclasses override those they need.
 */
public abstract class AbstractDataHandler extends ModelComponent
{
	public AbstractDataHandler(BaseModel grids)
	{
		super(grids);
	}

	public void addItem(DataItem item)
	{
	}

	public void removeItem(DataItem item)
	{
	}

	/** The record was renamed from oldName. */
	public void addNamedItem(String oldName, DataItem item)
	{
	}
}
