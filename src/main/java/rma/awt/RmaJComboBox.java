package rma.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box that, when modifiable, marks its Modifiable parent modified as the user changes the
 * selection.
 */
public class RmaJComboBox extends JComboBox
{
	private boolean modifiable = false;

	public RmaJComboBox()
	{
		super();
		init();
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(Vector items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(ComboBoxModel model)
	{
		super(model);
		init();
	}

	private void init()
	{
		addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(modifiable && e.getStateChange() == ItemEvent.SELECTED)
					rma.util.RMAUtil.setParentModified(RmaJComboBox.this);
			}
		});
	}

	/** Whether a change of selection marks the parent modified. */
	public void setModifiable(boolean b)
	{
		modifiable = b;
	}

	public boolean isModifiable()
	{
		return modifiable;
	}
}
