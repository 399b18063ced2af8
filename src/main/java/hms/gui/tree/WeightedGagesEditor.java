package hms.gui.tree;

import hms.model.precip.ChangeAdapter;
import hms.model.precip.WeightedGagesMethod;

/**
 * Follows the weighted-gages method of the open meteorologic model. Whether indexing is used and
 * whether depths may be overridden decide which nodes the model shows under it in the tree, so
 * either change has the model's node rebuilt.
 */
class WeightedGagesEditor extends ChangeAdapter
{
	private ModelTreePane tree;

	WeightedGagesEditor(WeightedGagesMethod method, ModelTreePane tree)
	{
		super(method);
		this.tree = tree;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		tree = null;
	}

	/** Indexing was switched on or off. */
	@Override
	public void onBegin(boolean useIndexing)
	{
		reload();
	}

	/** Depth override was switched on or off. */
	@Override
	public void onStep(boolean allowDepthOverride)
	{
		reload();
	}

	private void reload()
	{
		// A disposed editor, or no open meteorologic model, leaves the tree as it is.
		if (tree != null && tree.model.getDataSet() != null)
			tree.handleModelEvent(tree.model.getDataSet());
	}
}
