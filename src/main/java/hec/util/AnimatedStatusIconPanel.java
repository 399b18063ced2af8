package hec.util;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status sign: the program's icon while idle (state 2), a running busy sign while working
 * (state 1).
 */
public class AnimatedStatusIconPanel extends JPanel
{
	public static final int BUSY = 1;
	public static final int IDLE = 2;

	final AnimatedWaitIcon waitIcon = new AnimatedWaitIcon();

	public AnimatedStatusIconPanel(int state, Icon idleIcon)
	{
		super(new CardLayout());
		add(waitIcon, String.valueOf(BUSY));
		add(new JLabel(idleIcon), String.valueOf(IDLE));
		setState(state);
	}

	public void setColor(Color color)
	{
		waitIcon.setColor(color);
	}

	/** 1 busy, 2 idle. */
	public void setState(int state)
	{
		if (state == BUSY)
			waitIcon.start();
		else
			waitIcon.stop();
		((CardLayout) getLayout()).show(this, String.valueOf(state == BUSY ? BUSY : IDLE));
	}
}
