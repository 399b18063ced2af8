package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Advances the icon to its next animation frame and repaints it.
 */
final class AnimationFrameListener implements ActionListener {
	final AnimatedWaitIcon icon;

	AnimationFrameListener(AnimatedWaitIcon icon) {
		this.icon = icon;
	}

	public void actionPerformed(ActionEvent event) {
		// ++ runs before %, so the index wraps from frameCount - 1 back to 0. A frameCount of 0
		// throws ArithmeticException.
		icon.frameIndex = ++icon.frameIndex % icon.frameCount;
		icon.repaint();
	}
}
