/*
 * Relays basin model events to a ModelTreePane, turning each callback into one or more calls on
 * the pane, with the event's element or names as arguments. detach drops the pane, after which
 * every handler hits a null delegate. Each handler catches NullPointerException and discards it,
 * so a late event, a null element, a null element type or a null inside the pane itself is dropped
 * instead of reaching the model that sent the event.
 */
package hms.gui.tree;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;
import hms.model.optimization.ElementType;

public class BasinEventForwarder extends BasinModelAdapter
{
	/**
	 * Target of every relayed event; set only by the constructor and cleared by detach.
	 */
	private ModelTreePane delegate;
	
	public BasinEventForwarder(BasinModel owner, ModelTreePane observer)
	{
		super(owner);
		delegate = observer;
	}
	
	@Override
	public void detach()
	{
		// The pane is cleared after the base class detaches, so any event still delivered meets a
		// null delegate and is discarded by that handler's catch.
		super.detach();
		
		delegate = null;
	}
	
	@Override
	public void onElementSelected(BasinElement2 item)
	{
		try{
			delegate.openBasinElement(item.getName());
			// Reservoirs also get an entry for the owning basin model. The cast assumes the
			// inherited model field holds a BasinModel; any other type throws ClassCastException,
			// which the catch does not absorb.
			if (item.getElementType().equals(ElementType.RESERVOIR))
			{
				delegate.addBasinEntry((BasinModel)model, item);
			}
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementRemoved(BasinElement2 item)
	{
		try{
			// Passes the owning model's name with the removed element's name; reservoirs then also
			// have their handle removed through the same cast of model.
			delegate.updateAlias(model.getName(), item.getName());
			if (item.getElementType().equals(ElementType.RESERVOIR))
			{
				delegate.removeHandleFor((BasinModel)model, item);
			}
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onNamesChanged(String oldParent, String newParent)
	{
		try{
			delegate.updateBasinElement((BasinModel)model, oldParent, newParent);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementMoved(BasinElement2 item)
	{
		try{
			delegate.selectBasinObject(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementCopied(BasinElement2 item)
	{
		try{
			delegate.selectBasinItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementRenamed(BasinElement2 item)
	{
		try{
			delegate.selectMetItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementEnabled(BasinElement2 item)
	{
		try{
			delegate.selectRunItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementDisabled(BasinElement2 item)
	{
		try{
			delegate.selectAnalysisItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementLocked(BasinElement2 item)
	{
		try{
			delegate.selectSimulationItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementUnlocked(BasinElement2 item)
	{
		try{
			delegate.selectTrialItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onElementHidden(BasinElement2 item)
	{
		try{
			delegate.selectModelItem(item);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onActiveChanged(boolean isActive)
	{
		try{
			delegate.setLoading2(isActive);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	/**
	 * Returns the inherited model's name, or null when no model is set.
	 */
	protected String getNodeName()
	{
		String label = null;
		
		if (model != null)
		{
			label = model.getName();
		}
		
		return label;
	}
}
