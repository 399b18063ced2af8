package ui.awt.colorchooser;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * Produces an image of the given size row by row: subclasses compute each row's colours in
 * filterRow. A dynamic producer sends frames over again; stop ends production.
 */
abstract class ImageFilterBase implements ImageProducer
{
	protected int width;
	protected int height;
	protected volatile boolean stopped = false;
	private final Vector consumers = new Vector();

	protected ImageFilterBase(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** Computes the ARGB colours of a row. */
	protected abstract void filterRow(int row, int[] rgbout);

	/** True for a producer whose image changes, so frames keep coming. */
	protected abstract boolean isDynamic();

	public void stop()
	{
		stopped = true;
	}

	@Override
	public synchronized void addConsumer(ImageConsumer ic)
	{
		if(!consumers.contains(ic))
			consumers.addElement(ic);
	}

	@Override
	public synchronized boolean isConsumer(ImageConsumer ic)
	{
		return consumers.contains(ic);
	}

	@Override
	public synchronized void removeConsumer(ImageConsumer ic)
	{
		consumers.removeElement(ic);
	}

	@Override
	public void startProduction(ImageConsumer ic)
	{
		addConsumer(ic);
		produce();
	}

	@Override
	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
		produce();
	}

	/** Sends one frame to every consumer. */
	protected void produce()
	{
		ImageConsumer[] ics;
		synchronized(this)
		{
			ics = (ImageConsumer[])consumers.toArray(new ImageConsumer[consumers.size()]);
		}
		ColorModel cm = ColorModel.getRGBdefault();
		for(int i = 0; i < ics.length; i++)
		{
			ics[i].setDimensions(width, height);
			ics[i].setColorModel(cm);
			ics[i].setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
				| (isDynamic() ? 0 : ImageConsumer.SINGLEFRAME | ImageConsumer.SINGLEPASS));
		}
		int[] row = new int[width];
		int y = 0;
		for(; y < height && !stopped; y++)
		{
			filterRow(y, row);
			for(int i = 0; i < ics.length; i++)
				ics[i].setPixels(0, y, width, 1, cm, row, 0, width);
		}
		for(int i = 0; i < ics.length; i++)
		{
			if(isConsumer(ics[i]))
				ics[i].imageComplete(y < height ? ImageConsumer.IMAGEABORTED
					: isDynamic() ? ImageConsumer.SINGLEFRAMEDONE : ImageConsumer.STATICIMAGEDONE);
			if(!isDynamic())
				removeConsumer(ics[i]);
		}
	}
}
