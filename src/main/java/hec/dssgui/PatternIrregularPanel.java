package hec.dssgui;

import hec.io.DataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.awt.RmaJComboBox;

/**
 * Options for moving the selected time series onto the times of another one: the data set
 * whose times are the pattern and the function taken over each of its periods.
 */
class PatternIrregularPanel extends AbstractDataSetPanel
{
	protected RmaJComboBox functionCombo;

	PatternIrregularPanel(TransformTab tab)
	{
		super(tab);
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		JLabel label = new JLabel("Function:");
		label.setDisplayedMnemonic('F');
		functionCombo = new RmaJComboBox(TransformTab.periodDescriptions);
		label.setLabelFor(functionCombo);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);
		add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		add(functionCombo, c);
	}

	/** Whether several pattern data sets may be chosen. */
	public void setSelectionEnabled(boolean enabled)
	{
		setMultiSelect(enabled);
	}

	public void setSourceClass(Class sourceClass)
	{
		setInputClass(sourceClass);
	}

	public void setTargetClass(Class targetClass)
	{
		setOutputClass(targetClass);
	}

	/** The data set whose times are the pattern. */
	public DataContainer getPatternName()
	{
		return getPathname();
	}

	/** The code of the function chosen ("INT", "MAX", ...). */
	public String getIntervalString()
	{
		return TransformTab.periodCodes[Math.max(0, functionCombo.getSelectedIndex())];
	}
}
