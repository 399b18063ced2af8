/*
 * Run listener that keeps a main frame's menus in step with a run. Every change callback, whatever
 * its argument, calls updateStateMenus and then updateSaveMenus on target. The constructor passes
 * the run to the RunListener superclass. detach first releases that link through the superclass
 * and then clears target.
 */
package hms.gui;

import hec.heclib.util.HecTime;

import hms.model.optimization.ComputeType;
import hms.model.optimization.Run;
import hms.model.optimization.RunListener;

class ModelChangeAdapter extends RunListener
{

	public ModelChangeAdapter(MainFrame mainFrame, MainFrame viewer, Run run)
	{
		super(run);
		outer = mainFrame;
		target = viewer;
	}

	public void detach()
	{
		super.detach();
		target = null;
	}

	public void onStartTimeChanged(HecTime start)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onReachChanged(String reach)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onEndTimeChanged(HecTime end)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onMetChanged(String met)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onRunNameChanged(String name)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onValueChanged(double value)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onResultChanged(ComputeType ct)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onStateChanged(boolean state, boolean saveable)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onOutputChanged(String output)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onGroupChanged(String group)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onDescriptionChanged(String newDescription)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onTimeChanged(HecTime time)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	public void onSelectionChanged(boolean state)
	{
		target.updateStateMenus();
		target.updateSaveMenus();
	}

	/**
	 * Kept exactly as given to the constructor; unlike target, detach does not clear it.
	 */
	final MainFrame outer;
	/**
	 * The frame whose menus each callback refreshes; it is null after detach.
	 */
	protected MainFrame target;
}
