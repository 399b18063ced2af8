package hms.gui.tree;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

/**
 * Follows one optimization trial for the tree pane, keyed by the trial's name: results of an
 * element loaded or cleared update the trial's element node, and a finished optimization empties
 * the trial's results node so that it is built again.
 */
public class ModelHandle extends ModelListenerBase
{
	private ModelTreePane tree;

	public ModelHandle(ModelContext trial, ModelTreePane tree)
	{
		super(trial);
		this.tree = tree;
	}

	public void dispose()
	{
		detach();
		tree = null;
	}

	/** Null once disposed. */
	public String getName()
	{
		return (source == null) ? null : source.getName();
	}

	/** The trial's parameters were read (or released): its node follows them, or no longer. */
	@Override
	public void onOpenStateChanged(boolean open)
	{
		try
		{
			if (open)
				tree.addPairedEntry(source);
			else
				tree.removePairedEntry(source.getName());
		} catch (NullPointerException ignored)
		{
		}
	}

	@Override
	public void onDataChanged(String elementName, boolean loaded)
	{
		// A disposed handle has no tree; the event is then dropped.
		try
		{
			tree.selectSubNodePath(source.getName(), elementName, loaded);
		} catch (NullPointerException ignored)
		{
		}
	}

	@Override
	public void onFinish(boolean success)
	{
		try
		{
			tree.refreshBasinItem(source.getName());
		} catch (NullPointerException ignored)
		{
		}
	}
}
