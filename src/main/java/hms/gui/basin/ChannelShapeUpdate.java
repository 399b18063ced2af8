package hms.gui.basin;

import hms.Messages;
import hms.model.basin.CrossSectionShape;

/**
 * Selects the cross-section shape of a kinematic wave channel, read when the update was asked for, on the event thread.
 */
final class ChannelShapeUpdate implements Runnable {
	final ReachChannelPanel owner;
	private final CrossSectionShape shape;

	ChannelShapeUpdate(ReachChannelPanel owner, CrossSectionShape shape) {
		this.owner = owner;
		this.shape = shape;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (shape.equals(CrossSectionShape.circular))
			key = "TKW_Channel_Circle_L";
		else if (shape.equals(CrossSectionShape.deep))
			key = "TKW_Channel_Deep_L";
		else if (shape.equals(CrossSectionShape.eightPoint))
			key = "TKW_Channel_Eight_L";
		else if (shape.equals(CrossSectionShape.rectangle))
			key = "TKW_Channel_Rect_L";
		else if (shape.equals(CrossSectionShape.trapezoid))
			key = "TKW_Channel_Trap_L";
		else if (shape.equals(CrossSectionShape.triangle))
			key = "TKW_Channel_Trian_L";
		else
			return;
		owner.shapeBox.setSelectedItem(Messages.getMessage(key));
		owner.shapeBox.setText(Messages.getMessage(key));
	}
}
