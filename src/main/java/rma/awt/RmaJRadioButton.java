/*
 * Radio button with a modified flag. The flag is set through its action listener, so programmatic
 * setSelected leaves it unchanged.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Radio button that becomes modified when clicked (not when set by the program), telling its Modifiable parent.
 */
public class RmaJRadioButton extends JRadioButton implements Modifiable
{
	private boolean modified = false;

	public RmaJRadioButton()
	{
		this("", false);
	}

	public RmaJRadioButton(String text)
	{
		this(text, false);
	}

	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
		addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setModified(true);
			}
		});
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public void setModified(boolean mod)
	{
		modified = mod;
		// Only a true value is passed to the parent, so clearing the flag does not clear the
		// parent's state.
		if(mod)
			RMAUtil.setParentModified(this);
	}
}
