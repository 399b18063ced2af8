package hms.gui;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** Arranges the windows of the desktop in a cascade from its top left corner. */
final class FrameController
{
	private static final int STEP = 22;

	private FrameController()
	{
	}

	static void cascade(JDesktopPane desktop)
	{
		JInternalFrame[] frames = desktop.getAllFrames();
		int x = 0;
		int y = 0;
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i].isIcon()) continue;
			if (x + frames[i].getWidth() > desktop.getWidth() || y + frames[i].getHeight() > desktop.getHeight()) {
				x = 0;
				y = 0;
			}
			frames[i].setLocation(x, y);
			frames[i].toFront();
			x += STEP;
			y += STEP;
		}
	}
}
