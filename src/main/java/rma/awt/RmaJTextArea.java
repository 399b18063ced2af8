package rma.awt;

import javax.swing.JTextArea;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Text area that becomes modified when the user types in it, telling its Modifiable parent.
 */
public class RmaJTextArea extends JTextArea implements Modifiable
{
	private boolean modified = false;

	public RmaJTextArea()
	{
		super();
		addKeyListener(new TextAreaModificationKeyListener(this));
	}

	public RmaJTextArea(int rows, int columns)
	{
		super(rows, columns);
		addKeyListener(new TextAreaModificationKeyListener(this));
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
		if(mod && isEditable())
			RMAUtil.setParentModified(this);
	}
}
