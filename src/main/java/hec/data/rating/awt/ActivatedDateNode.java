package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import rma.awt.tree.RmaTreeModel;

/**
 * The date the rating was activated, edited as the effective date is; clearing it unsets it.
 */
public class ActivatedDateNode extends EffectiveDateNode
{
	public ActivatedDateNode(RmaTreeModel model, StreamRatingProxy proxy)
	{
		super(model, proxy);
	}

	protected String getLabel()
	{
		return "Activated Date";
	}

	protected long getTime()
	{
		return _ratingProxy.getActivatedTime();
	}

	protected void setTime(long time)
	{
		_ratingProxy.setActivatedTime(time);
	}

	protected boolean storeEditorText(String text)
	{
		if (text.length() > 0) return super.storeEditorText(text);
		setTime(Long.MIN_VALUE);
		return true;
	}
}
