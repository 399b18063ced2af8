package hec.dssgui;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMADecimalField;

/**
 * Options for rounding off (number of significant digits and power of ten place, both needed)
 * or for replacing one value with another (either may be blank for missing values), above the
 * list of data sets.
 */
class GrainScaleBase extends AbstractTabPanel
{
	final GeneralTab generalTab;
	final boolean roundOff;
	protected RMADecimalField firstField = new RMADecimalField();
	protected RMADecimalField secondField = new RMADecimalField();
	protected JLabel firstLabel;
	protected JLabel secondLabel;
	JLabel hintLabel = new JLabel(" ");

	GrainScaleBase(GeneralTab generalTab, boolean roundOff)
	{
		super(generalTab);
		this.generalTab = generalTab;
		this.roundOff = roundOff;
		firstLabel = addField("Value:", 'V', firstField, 0);
		secondLabel = addField("Value:", 'A', secondField, 1);
		hintLabel.setFont(hintLabel.getFont().deriveFont(Font.ITALIC));
		addRow(hintLabel, 2, false);
		addRow(new JSeparator(), 3, false);
		addRow(_dataSetListPanel, 4, true);
		ComputeEnableKeyListener listener = new ComputeEnableKeyListener(this);
		firstField.addKeyListener(listener);
		secondField.addKeyListener(listener);
	}

	public void setFirstLabel(String text, char mnemonic)
	{
		firstLabel.setText(text);
		firstLabel.setDisplayedMnemonic(mnemonic);
	}

	public void setSecondLabel(String text, char mnemonic)
	{
		secondLabel.setText(text);
		secondLabel.setDisplayedMnemonic(mnemonic);
	}

	protected static double value(RMADecimalField field)
	{
		double v = field.getValueUndefined();
		return v == Double.NEGATIVE_INFINITY ? -3.4028234663852886E38 : v;
	}

	public double getSignificantDigits()
	{
		return value(firstField);
	}

	public double getPowerOfTenPlace()
	{
		return value(secondField);
	}

	/** The value to replace; blank for missing values. */
	public String getOldValue()
	{
		return firstField.getText().trim();
	}

	/** The value to replace it with; blank for missing values. */
	public String getNewValue()
	{
		return secondField.getText().trim();
	}

	@Override
	public boolean isComputable()
	{
		if (roundOff && firstField.getText().trim().length() == 0) {
			setStatusLineText("No ", firstLabel, " entered.");
			return false;
		}
		if (roundOff && secondField.getText().trim().length() == 0) {
			setStatusLineText("No ", secondLabel, " entered.");
			return false;
		}
		if (!roundOff && getOldValue().equals(getNewValue())) {
			setStatusLineText("The value to replace with is the value to be replaced.");
			return false;
		}
		return super.isComputable();
	}
}
