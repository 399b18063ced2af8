package hms.gui.basin;

import hms.Messages;

/**
 * Selects the routing method of a kinematic wave channel, read when the update was asked for, on the event thread.
 */
final class MethodSyncTask extends PanelTask {
	MethodSyncTask(ReachChannelPanel owner, boolean muskingumCunge) {
		super(owner, () -> {
			String text = Messages.getMessage(muskingumCunge ? "TKW_Muskingum_L" : "TKW_Kinematic_L");
			owner.methodBox.setSelectedItem(text);
			owner.methodBox.setText(text);
		});
	}
}
