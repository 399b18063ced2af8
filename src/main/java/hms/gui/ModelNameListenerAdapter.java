/*
 * Listens to a model context and, on each name change, refreshes all views of the owner frame;
 * getName delegates to the source's name.
 */
package hms.gui;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

class ModelNameListenerAdapter extends ModelListenerBase
{

	public ModelNameListenerAdapter(MainFrame mainFrame, MainFrame parentFrame, ModelContext modelContext)
	{
		super(modelContext);
		outer = mainFrame;
		owner = parentFrame;
	}

	public void detach()
	{
		super.detach();
		owner = null;
	}

	public String getName()
	{
		String result = null;
		// Returns null when there is no source.
		if (source != null)
			result = source.getName();
		return result;
	}

	public void onNameChanged(String s, boolean flag)
	{
		// Both flag values lead to the same refresh. A NullPointerException is ignored, such as
		// the one raised after detach has nulled owner.
		try
		{
			if (flag)
				owner.refreshAllViews();
			else
				owner.refreshAllViews();
		}
		catch (NullPointerException e)
		{
			;
		}
	}

	final MainFrame outer;
	private MainFrame owner;
}
