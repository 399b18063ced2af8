/*
 * Both constructors register a change listener built with this spinner, and the modified flag is
 * kept in a field here.
 */
package rma.awt;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Spinner that becomes modified when its value changes, telling its Modifiable parent.
 */
public class RmaJSpinner extends JSpinner implements Modifiable
{
	private boolean modified = false;

	public RmaJSpinner()
	{
		super();
		addChangeListener(new RmaJSpinnerChangeListener(this));
	}

	public RmaJSpinner(SpinnerModel model)
	{
		super(model);
		addChangeListener(new RmaJSpinnerChangeListener(this));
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
		// Only a true value is passed up through RMAUtil; clearing the flag leaves the parent's
		// state untouched.
		if(mod)
			RMAUtil.setParentModified(this);
	}
}
