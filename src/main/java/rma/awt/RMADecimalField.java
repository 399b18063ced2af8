package rma.awt;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import hec.data.DataSetException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import rma.awt.text.RmaDecimalVerifier;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Field for a decimal number: accepts only number characters, shows the value with the set
 * precision, checks it against its minimum and maximum (Double.NEGATIVE_INFINITY is no bound)
 * and, for a parameter value, shows it in the display unit system.
 */
public class RMADecimalField extends RmaJTextField
{
	private double minValue = RMAConst.UNDEF_DOUBLE;
	private double maxValue = RMAConst.UNDEF_DOUBLE;
	private int precision = RMAConst.UNDEF_INT;
	private boolean useDecimalFormatForParameters = false;

	/** The parameter and unit system of a ParamDouble value; MIN_VALUE while there is none. */
	private int parameterId = RMAConst.UNDEF_INT;
	private int unitSystem = RMAConst.UNDEF_INT;
	private int displayUnitSystem = RMAConst.UNDEF_INT;
	private int scaleParameterId = RMAConst.UNDEF_INT;
	private double scaleFactor = 1.0;

	public RMADecimalField()
	{
		super();
		setHorizontalAlignment(RIGHT);
		setInputVerifier(RmaDecimalVerifier.getVerifier());
		Font font = UIManager.getFont("NumericField.font");
		if(font != null)
			setFont(font);
	}

	public RMADecimalField(double value, int precision)
	{
		this();
		setPrecision(precision);
		setValue(value);
	}

	@Override
	protected Document createDefaultModel()
	{
		return new DecimalDocument();
	}

	/** The value, or 0 when the field is empty or not a number. */
	public double getValue()
	{
		double d = getValueUndefined();
		return RMAConst.isValidValue(d) ? d : 0.0;
	}

	/** The value, or Double.NEGATIVE_INFINITY when the field is empty or not a number. */
	public double getValueUndefined()
	{
		return RMAIO.parseDouble(getText());
	}

	/** The value, or the given one when the field is empty or not a number. */
	public double getValueUndefined(double undefined)
	{
		return RMAIO.parseDouble(getText(), undefined);
	}

	/** An undefined value empties the field. */
	public void setValue(double value)
	{
		if(!RMAConst.isValidValue(value))
			setText("");
		else if(precision == RMAConst.UNDEF_INT)
			setText(RMAIO.toTable(value));
		else
			setText(RMAIO.setPrecision(value, precision));
	}

	/** Shows a parameter value in the display unit system, scaled by the display scale factor. */
	public void setValue(ParamDouble value)
	{
		parameterId = value.getParameterId();
		unitSystem = value.getUnitSystem();
		double v = value.getValue();
		if(RMAConst.isValidValue(v))
		{
			v = convert(v, unitSystem, getDisplayUnitSystem());
			if(parameterId == scaleParameterId)
				v *= scaleFactor;
		}
		setValue(v);
	}

	/** The value as a parameter value in the unit system it was given in. */
	public ParamDouble getParamValue()
	{
		double v = getValueUndefined();
		if(RMAConst.isValidValue(v))
		{
			if(parameterId == scaleParameterId && scaleFactor != 0.0)
				v /= scaleFactor;
			v = convert(v, getDisplayUnitSystem(), unitSystem);
		}
		ParamDouble pd = new ParamDouble();
		pd.setParameterId(parameterId);
		pd.setUnitSystem(unitSystem);
		pd.setValue(v);
		return pd;
	}

	private int getDisplayUnitSystem()
	{
		return displayUnitSystem == RMAConst.UNDEF_INT ? unitSystem : displayUnitSystem;
	}

	private double convert(double v, int fromSystem, int toSystem)
	{
		if(fromSystem == toSystem || parameterId == RMAConst.UNDEF_INT)
			return v;
		double[] x = {v};
		try
		{
			Units.convertUnits(x, Parameter.getUnitsStringForSystem(parameterId, fromSystem),
				Parameter.getUnitsStringForSystem(parameterId, toSystem));
		}
		catch(DataSetException e)
		{
			System.out.println("RMADecimalField: " + e.getMessage());
		}
		return x[0];
	}

	/** Values of the given parameter are shown multiplied by the factor. */
	public void setDisplayScaleFactor(int paramId, double factor)
	{
		scaleParameterId = paramId;
		scaleFactor = factor;
	}

	public void setDisplayUnitsSystem(int system)
	{
		displayUnitSystem = system;
	}

	/** True when a parameter value keeps the field's own format rather than a precision given for it. */
	public boolean useDecimalFormatForParameters()
	{
		return useDecimalFormatForParameters;
	}

	public void setUseDecimalFormatForParameters(boolean use)
	{
		useDecimalFormatForParameters = use;
	}

	/** Number of decimals shown; Integer.MIN_VALUE shows the value as it is. */
	public void setPrecision(int decimals)
	{
		precision = decimals;
	}

	/** Empties the field. */
	public void clearPerformed()
	{
		setText("");
		setModified(false);
	}

	public double getMinValue()
	{
		return minValue;
	}

	public void setMinValue(double min)
	{
		minValue = min;
	}

	public double getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(double max)
	{
		maxValue = max;
	}

	/** The bounds the verifier checks, {min, max}. */
	public double[] getTableMinMax()
	{
		return new double[] {minValue, maxValue};
	}

	@Override
	protected boolean validateData(boolean error)
	{
		return RmaDecimalVerifier.getVerifier().verify(this);
	}

	/** Lets through the characters a decimal number can be written with. */
	static class DecimalDocument extends PlainDocument
	{
		@Override
		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
		{
			if(str == null)
				return;
			StringBuilder sb = new StringBuilder(str.length());
			for(int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				if(Character.isDigit(c) || "+-.,eE".indexOf(c) >= 0)
					sb.append(c);
			}
			if(sb.length() < str.length())
				java.awt.Toolkit.getDefaultToolkit().beep();
			super.insertString(offset, sb.toString(), a);
		}
	}
}
