package hms.gui.basin;

import hms.model.basin.CrossSectionShape;

/**
 * Selects the cross-section shape of a kinematic wave channel, read when the update was asked for, on the event thread.
 */
final class ChannelShapeUpdate extends ChoiceSelectTask {
	ChannelShapeUpdate(ReachChannelPanel owner, CrossSectionShape shape) {
		super(owner, () -> owner.shapeBox,
				shape.equals(CrossSectionShape.circular) ? "TKW_Channel_Circle_L"
						: shape.equals(CrossSectionShape.deep) ? "TKW_Channel_Deep_L"
						: shape.equals(CrossSectionShape.eightPoint) ? "TKW_Channel_Eight_L"
						: shape.equals(CrossSectionShape.rectangle) ? "TKW_Channel_Rect_L"
						: shape.equals(CrossSectionShape.trapezoid) ? "TKW_Channel_Trap_L"
						: shape.equals(CrossSectionShape.triangle) ? "TKW_Channel_Trian_L" : null);
	}
}
