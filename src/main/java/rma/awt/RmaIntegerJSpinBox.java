/*
 * Wraps a JSpinner over an integer model that starts at 0 with step 1 and allows the whole int
 * range. Each change of the spinner's value is re-sent as an ActionEvent with command "value" to
 * the listeners added by addActionListener. The setters for bounds and value keep the value within
 * the bounds.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A whole number field with up and down arrows, kept between a minimum and a maximum; a change
 * of value is reported to the action listeners.
 */
public class RmaIntegerJSpinBox extends JPanel
{
	private final SpinnerNumberModel model = new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
	private final JSpinner spinner = new JSpinner(model);

	public RmaIntegerJSpinBox()
	{
		super(new BorderLayout());
		add(spinner, BorderLayout.CENTER);
		spinner.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				java.awt.event.ActionEvent ae = new java.awt.event.ActionEvent(RmaIntegerJSpinBox.this,
					java.awt.event.ActionEvent.ACTION_PERFORMED, "value");
				// The listeners live in JComponent's listenerList, where addActionListener stores
				// them.
				ActionListener[] ls = listenerList.getListeners(ActionListener.class);
				for(int i = 0; i < ls.length; i++)
					ls[i].actionPerformed(ae);
			}
		});
	}

	public int getValue()
	{
		return model.getNumber().intValue();
	}

	/** The value, held between the minimum and the maximum. */
	public void setValue(int value)
	{
		int min = ((Integer)model.getMinimum()).intValue();
		int max = ((Integer)model.getMaximum()).intValue();
		// For example, with bounds 0..10, setValue(15) stores 10.
		model.setValue(Integer.valueOf(Math.max(min, Math.min(max, value))));
	}

	public void setMinimum(int min)
	{
		model.setMinimum(Integer.valueOf(min));
		// A value now below the new minimum is raised to it, which also notifies the action
		// listeners. For example, a value of 5 with setMinimum(10) becomes 10.
		if(getValue() < min)
			setValue(min);
	}

	public void setMaximum(int max)
	{
		model.setMaximum(Integer.valueOf(max));
		if(getValue() > max)
			setValue(max);
	}

	public void addActionListener(ActionListener l)
	{
		// Keys are typed into the editor's text field, so listeners are attached there; this
		// assumes the default editor type.
		listenerList.add(ActionListener.class, l);
	}

	@Override
	public void addKeyListener(KeyListener l)
	{
		((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().addKeyListener(l);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disabling the panel does not disable its child, so the spinner is set as well.
		spinner.setEnabled(enabled);
	}
}
