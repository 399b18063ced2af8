package hms.gui.basin;

import hms.model.precip.CompositeSubbasin;
import hms.model.meteorology.BasinModelListener;
import hms.model.precip.BasinModel;
import hms.model.precip.Subbasin;

/**
 *  Forwards model changes to a ZoneTabHandler.
 */
class TableRefreshListener extends BasinModelListener
{
	/**  The ZoneTabHandler that is updated.  */
	private ZoneTabHandler target;
	/**  The owning ZoneTabHandler.  */
	final ZoneTabHandler owner;

	/**
	 *  @param s The owning ZoneTabHandler.
	 *  @param t The ZoneTabHandler that is updated.
	 *  @param aModel The BasinModel.
	 */
	public TableRefreshListener(ZoneTabHandler s, ZoneTabHandler t, BasinModel aModel)
	{
		// target is cleared on dispose, but owner stays set because it is final.
		super(aModel);
		this.owner = s;
		this.target = t;
	}

	/**
	 *  Performs cleanup tasks.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		target = null;
	}

	/**
	 *  Adds a new item to the ZoneTabHandler.
	 *  @param item The added subbasin
	 */
	@Override
	public void onSubbasinChanged(Subbasin item)
	{
		// A NullPointerException, for example when target was cleared by dispose, is dropped
		// silently. A ClassCastException is not caught.
		try
		{
			// The cast assumes the subbasin's precipitation element is a CompositeSubbasin.
			target.addItem((CompositeSubbasin) item.getPrecipElement());
			target.refresh();
		}
		catch(NullPointerException e){}
	}

	/**
	 *  Removes an item from the ZoneTabHandler.
	 *  @param item The removed subbasin
	 */
	@Override
	public void onSubbasinRemoved(Subbasin item)
	{
		try
		{
			target.removeItem((CompositeSubbasin) item.getPrecipElement());
			target.refresh();
		}
		catch(NullPointerException e){}
	}

	/**
	 *  Recognizes changes to the underlying model, and fires the change through to the UI.
	 */
	@Override
	public void onDataChanged(String target, String value)
	{
		try
		{
			// The parameter named target hides the field, so the field needs the this prefix.
			this.target.refresh();
		}
		catch(NullPointerException e){}
	}
}
