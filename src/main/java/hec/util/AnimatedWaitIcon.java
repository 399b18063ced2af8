/*
 * Paints twelve spokes around the centre at a size set by updateSize. A Swing Timer fires every 80
 * ms into AnimationFrameListener while running. frameIndex marks the brightest spoke, and the
 * spokes behind it fade. When stopped, every spoke is drawn at one faint alpha.
 */
package hec.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A busy sign: spokes around a centre, one of them highlighted in turn while it runs.
 */
public class AnimatedWaitIcon extends JComponent
{
	int frameIndex = 0;
	final int frameCount = 12;
	final Timer timer = new Timer(80, new AnimationFrameListener(this));
	private Color color = Color.gray;
	private int size = 16;

	public AnimatedWaitIcon()
	{
		setPreferredSize(new Dimension(size, size));
		addComponentListener(new WaitIconResizeListener(this));
	}

	public void setColor(Color color)
	{
		this.color = color;
		repaint();
	}

	public void start()
	{
		timer.start();
	}

	public void stop()
	{
		timer.stop();
		// Reset so the next start begins from spoke 0; the repaint shows the faint stopped look.
		frameIndex = 0;
		repaint();
	}

	/** The spokes fill the smaller side of the component. */
	void updateSize()
	{
		// Never below 8 px; a 30x20 component gives size 20.
		size = Math.max(8, Math.min(getWidth(), getHeight()));
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// A copy, so the translation and stroke do not leak into the caller's Graphics; it is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(getWidth() / 2.0, getHeight() / 2.0);
		g2.setStroke(new BasicStroke(Math.max(1.5f, size / 10f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// For size 16, each spoke runs from 3.2 to 7.2 px out from the centre.
		double r1 = size * 0.2, r2 = size * 0.45;
		for (int i = 0; i < frameCount; i++)
		{
			// How far spoke i trails frameIndex: with frameIndex 3 and i 5, (3-5+12)%12 = 10.
			int age = (frameIndex - i + frameCount) % frameCount;
			// Age 0 gives 255 and age 11 gives 255-2200/12 = 72 in integer math; a stopped icon
			// uses 90 for every spoke.
			int alpha = timer.isRunning() ? 255 - age * 200 / frameCount : 90;
			g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
			double a = 2 * Math.PI * i / frameCount;
			g2.drawLine((int) (r1 * Math.cos(a)), (int) (r1 * Math.sin(a)), (int) (r2 * Math.cos(a)),
					(int) (r2 * Math.sin(a)));
		}
		g2.dispose();
	}
}
