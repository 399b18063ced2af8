package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Check box that becomes modified when clicked (not when set by the program), telling its Modifiable parent.
 */
public class RmaJCheckBox extends JCheckBox implements Modifiable
{
	private boolean modified = false;

	public RmaJCheckBox()
	{
		this("", false);
	}

	public RmaJCheckBox(String text)
	{
		this(text, false);
	}

	public RmaJCheckBox(String text, boolean selected)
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
		if(mod)
			RMAUtil.setParentModified(this);
	}
}
