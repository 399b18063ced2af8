/*
 * Relays data-store run and name events to a ModelTreePane. An added run is handled exactly like a
 * changed item, refreshing two nodes named after the run, while onRunChanged does nothing. clear
 * nulls the pane, and each handler's NullPointerException catch then drops later events.
 */
package hms.gui.tree;

import hms.model.optimization.DataStore;
import hms.model.component.DataStoreAdapter;
import hms.model.optimization.Run;

public class ModelEventForwarder2 extends DataStoreAdapter
{
	private ModelTreePane delegate;
	
	public ModelEventForwarder2(DataStore observable, ModelTreePane observer)
	{
		super(observable);
		delegate = observer;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		
		delegate = null;
	}
	
	/** Only a run added enters the trees: a run whose models changed keeps its nodes. */
	@Override
	public void onRunChanged(Run run)
	{
	}

	@Override
	public void onRunAdded(Run run)
	{
		onItemChanged(run);
	}

	@Override
	public void onItemChanged(Run item)
	{
		try{
			delegate.refreshOpItem(item.getName());
			delegate.refreshGateSetItem(item.getName());
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onNameChanged(String oldName)
	{
		try{
			delegate.refreshMetItem(oldName);
			delegate.refreshSeriesTableItem(oldName);
			
		} catch (NullPointerException ignoreEx) {}
	}
	
	@Override
	public void onPairChanged(String oldName, String newName)
	{
		try{
			delegate.updateOperation(oldName, newName);
			delegate.updateRule(oldName, newName);
			// After both renames, makes sure an outlet entry exists under the new name.
			delegate.ensureOutletEntry(newName);
			
		} catch (NullPointerException ignoreEx) {}
	}
}
