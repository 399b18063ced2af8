package hec.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.Authenticator;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Shows the image at a URL, scaled to the size asked for, fetching it again every refresh
 * interval unless paused. A user and password given are answered to the server.
 */
public class PhotoViewer extends JComponent
{
	final PhotoViewerInfo info;
	BufferedImage image;
	Image scaled;
	private Timer refreshTimer;
	private boolean paused;
	/** Each image fetched is handed on (e.g. to be recorded). */
	ActionListener imageListener;

	public PhotoViewer(PhotoViewerInfo info)
	{
		this.info = info;
		if (info.username != null && info.password != null)
			Authenticator.setDefault(new PhotoViewerAuthenticator(this, info.username, info.password));
		if (info.refreshSeconds > 0)
		{
			refreshTimer = new Timer(info.refreshSeconds * 1000, new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (!paused)
						loadImage();
				}
			});
			refreshTimer.start();
		}
	}

	/** Fetches the image; false when it can't be read. */
	public boolean loadImage()
	{
		try
		{
			BufferedImage img = ImageIO.read(new URL(info.url));
			if (img == null)
				return false;
			image = img;
			scaled = null;
			if (imageListener != null)
				imageListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "imageLoaded"));
			repaint();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("PhotoViewer: cannot read " + info.url + " " + e);
			return false;
		}
	}

	public BufferedImage getImage()
	{
		return image;
	}

	/** Shows the image at this size (keeping its proportions). */
	public void resizeImage(int width, int height)
	{
		if (image == null || width <= 0 || height <= 0)
			return;
		double f = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
		scaled = image.getScaledInstance(Math.max(1, (int) (image.getWidth() * f)),
				Math.max(1, (int) (image.getHeight() * f)), Image.SCALE_SMOOTH);
		setPreferredSize(new Dimension(scaled.getWidth(null), scaled.getHeight(null)));
		revalidate();
		repaint();
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	/** Stops fetching the image. */
	public void stop()
	{
		if (refreshTimer != null)
			refreshTimer.stop();
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		return image == null ? new Dimension(320, 240) : new Dimension(image.getWidth(), image.getHeight());
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Image img = scaled != null ? scaled : image;
		if (img != null)
			g.drawImage(img, (getWidth() - img.getWidth(null)) / 2, (getHeight() - img.getHeight(null)) / 2, null);
	}
}
