package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.optimization.ElementType;

import java.util.List;

/** Sets the channel loss method of the selected reaches or, with none selected, of all of them. */
class FlowButtonViewDialog extends ChangeMethodDialog
{
	FlowButtonViewDialog(MainFrame owner, BasinModel basin, List selected)
	{
		super(owner, basin, selected, ElementType.REACH, "ChangeMethod_ChannelLoss", new Object[] {ChannelLossType.CONSTANT, ChannelLossType.PERCOLATION, ChannelLossType.NONE});
	}

	protected void apply(BasinElement2 element, Object method)
	{
		((SedimentReach) element).setChannelLossMethod((ChannelLossType) method);
	}
}
