package com.ixnebex.client;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import java.awt.EventQueue;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

/**
 * The window shown while the Browser starts; a click closes it.
 */
class SplashWindow extends JWindow
{
	/** The splash window showing, if any. */
	static SplashWindow instance;
	static SplashWindow window;

	JComponent defaultFocusComponent;

	SplashWindow(String applicationName)
	{
		SplashPanel panel = new SplashPanel(applicationName);
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(panel, BorderLayout.CENTER);
		defaultFocusComponent = panel;
		addMouseListener(new SplashMouseListener(this));
		addWindowListener(new SplashWindowListener(this));
		addWindowFocusListener(new SplashWindowListener(this));
		panel.addFocusListener(new SplashFocusListener(this));
		pack();
		setLocationRelativeTo(null);
		instance = this;
		window = this;
		EventQueue.invokeLater(new SplashRepaintTask(this));
	}

	/** Keeps the splash window in front while the Browser is still starting. */
	void handleFocusLost()
	{
		if (Browser.getBrowserFrame() == null || !Browser.getBrowserFrame().isVisible())
			EventQueue.invokeLater(new SplashFrontTask());
	}

	public void dispose()
	{
		super.dispose();
		if (instance == this)
			instance = null;
		if (window == this)
			window = null;
	}
}
