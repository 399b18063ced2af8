package com.ixnebex.ui;

import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.UserInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The Browser's map panel: it reports through a user interface (the map schematic) and can be
 * panned with the arrow keys and its tools stepped through with Tab and Shift+Tab.
 */
public class RmaMapPanel extends MapPanel
{
	private UserInterface userInterface;

	public RmaMapPanel()
	{
		super();
		InputMap keys = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		keys.put(KeyStroke.getKeyStroke("UP"), "scrollUp");
		keys.put(KeyStroke.getKeyStroke("DOWN"), "scrollDown");
		keys.put(KeyStroke.getKeyStroke("LEFT"), "scrollLeft");
		keys.put(KeyStroke.getKeyStroke("RIGHT"), "scrollRight");
		keys.put(KeyStroke.getKeyStroke("ctrl TAB"), "nextTool");
		keys.put(KeyStroke.getKeyStroke("ctrl shift TAB"), "previousTool");
		getActionMap().put("scrollUp", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				pan(0, 0.1);
			}
		});
		getActionMap().put("scrollDown", new ScrollDownAction(this));
		getActionMap().put("scrollLeft", new ScrollLeftAction(this));
		getActionMap().put("scrollRight", new ScrollRightAction(this));
		getActionMap().put("nextTool", new SelectNextToolAction(this));
		getActionMap().put("previousTool", new SelectPrevToolAction(this));
	}

	public void setUserInterface(UserInterface ui)
	{
		userInterface = ui;
	}

	/** Moves the view by the fractions of its width and height given. */
	private void pan(double east, double north)
	{
		WorldRect view = scale().getWorldRect();
		if (view == null || !view.isValid())
			return;
		WorldPt origin = scale().getOrigin();
		scale().setOrigin(new WorldPt(origin.e + east * view.width(), origin.n + north * view.height()));
		resetScrollbars();
		paintImage();
	}

	public void scrollDown()
	{
		pan(0, -0.1);
	}

	public void scrollLeft()
	{
		pan(-0.1, 0);
	}

	public void scrollRight()
	{
		pan(0.1, 0);
	}
}
