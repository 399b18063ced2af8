package rma.awt;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.text.RmaIntegerVerifier;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Field for a whole number, right aligned, kept to digits by an IntegerDocument and checked
 * against its minimum and maximum when it loses the focus. Integer.MIN_VALUE stands for no value
 * and no bound.
 */
public class RMAIntegerField extends RmaJTextField
{
	private int minValue = RMAConst.UNDEF_INT;
	private int maxValue = RMAConst.UNDEF_INT;

	public RMAIntegerField()
	{
		super();
		setHorizontalAlignment(RIGHT);
		setInputVerifier(RmaIntegerVerifier.getVerifier());
		Font font = UIManager.getFont("NumericField.font");
		if(font != null)
			setFont(font);
	}

	public RMAIntegerField(int value, int columns)
	{
		this();
		setColumns(columns);
		setValue(value);
	}

	@Override
	protected Document createDefaultModel()
	{
		return new IntegerDocument();
	}

	/** The value, or 0 when the field is empty or not a number. */
	public int getValue()
	{
		int v = RMAIO.parseInt(getText());
		return RMAConst.isValidValue(v) ? v : 0;
	}

	/** Integer.MIN_VALUE empties the field. */
	public void setValue(int value)
	{
		setText(RMAIO.toTable(value));
	}

	public int getMinValue()
	{
		return minValue;
	}

	public void setMinValue(int min)
	{
		minValue = min;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(int max)
	{
		maxValue = max;
	}

	@Override
	protected boolean validateData(boolean error)
	{
		return RmaIntegerVerifier.getVerifier().verify(this, error);
	}
}
