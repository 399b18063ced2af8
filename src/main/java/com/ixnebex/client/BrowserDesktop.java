package com.ixnebex.client;

import com.ixnebex.ui.BackgroundLabel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.event.InternalFrameListener;

import rma.awt.MDIDesktopPane;

/**
 * The Browser's desktop: it holds the map schematics and editors, grows with them inside its
 * scroll pane, and may show a background picture.
 */
public class BrowserDesktop extends MDIDesktopPane
{
	/** Listeners given to every frame added. */
	final List frameListeners = new ArrayList();
	private final BackgroundLabel background = new BackgroundLabel();

	public BrowserDesktop()
	{
		add(background, JLayeredPane.FRAME_CONTENT_LAYER);
	}

	public void addFrameListener(InternalFrameListener l)
	{
		if (l != null && !frameListeners.contains(l))
			frameListeners.add(l);
	}

	/** Adds the internal frame with the desktop's listeners. */
	public void addFrame(JInternalFrame frame)
	{
		BrowserDesktopFrameListener listener = new BrowserDesktopFrameListener(this);
		frame.addInternalFrameListener(listener);
		frame.addComponentListener(listener);
		for (int i = 0; i < frameListeners.size(); i++)
			frame.addInternalFrameListener((InternalFrameListener)frameListeners.get(i));
		add(frame);
	}

	/** Makes the desktop large enough for its visible frames. */
	void resizeDesktop()
	{
		int w = 0, h = 0;
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i].isMaximum())
				return;
			if (frames[i].isVisible())
			{
				w = Math.max(w, frames[i].getX() + frames[i].getWidth());
				h = Math.max(h, frames[i].getY() + frames[i].getHeight());
			}
		}
		Dimension view = getParent() == null ? getSize() : getParent().getSize();
		setAllSize(Math.max(w, view.width), Math.max(h, view.height));
		revalidate();
		repaint();
	}

	public String getBackgroundImageFilename()
	{
		return background.getImageFile();
	}

	public void setBackgroundImageFilename(String filename)
	{
		background.setImageFile(filename);
	}
}
