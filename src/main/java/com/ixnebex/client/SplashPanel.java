/*
 * Lays out the splash contents on white in one centered column: the picture when it loads, the
 * application name in large bold type, and a starting note.
 */
package com.ixnebex.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;

/**
 * The splash picture (Images/splash.gif) with the application's name and a starting note.
 */
class SplashPanel extends JPanel
{
	SplashPanel(String applicationName)
	{
		super(new GridBagLayout());
		setBackground(Color.white);
		setFocusable(true);
		GridBagConstraints c = new GridBagConstraints();
		// With gridx fixed and gridy left relative, each component goes below the one before.
		c.gridx = 0;
		c.insets = RMAInsets.insets(10, 20, 0, 20);
		Icon icon = RmaImage.getImageIcon("Images/splash.gif");
		// A missing picture is skipped; the name and the note still show.
		if (icon != null)
			add(new JLabel(icon), c);
		JLabel name = new JLabel(applicationName);
		name.setFont(new Font("SansSerif", Font.BOLD, 24));
		add(name, c);
		c.insets = RMAInsets.insets(10, 20, 10, 20);
		add(new JLabel("Starting..."), c);
	}
}
