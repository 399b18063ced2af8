package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/** Updates the menus that depend on the basin model's elements when elements change. */
class EventSink extends BasinModelAdapter
{
	private final MainFrame owner;

	EventSink(MainFrame outer, MainFrame owner, BasinModel basin)
	{
		super(basin);
		this.owner = owner;
	}

	private void elementsChanged()
	{
		owner.updateRunMenuLater();
		owner.updateSaveMenus();
	}

	public void onElementRemoved(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementCopied(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementRenamed(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementReset(BasinElement2 element)
	{
		elementsChanged();
	}

	/** The loss, erosion, routing and channel-loss methods are heard under these names. */
	public void onElementMoved(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementEnabled(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementDisabled(BasinElement2 element)
	{
		elementsChanged();
	}

	public void onElementLocked(BasinElement2 element)
	{
		elementsChanged();
	}
}
