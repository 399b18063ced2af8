package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that makes one call each time its button, menu item, field or box acts (a null
 * event too). The one-call listeners of the windows extend it and pass their call.
 */
public class CallActionListener implements ActionListener
{
	private final Runnable _call;

	public CallActionListener(Runnable call)
	{
		_call = call;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_call.run();
	}
}
