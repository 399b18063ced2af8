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

	/** The parameter value shown, null when the field holds a plain number. */
	protected ParamDouble _paramValue;
	/** Factor the values of _scaleParameterId are shown multiplied by. */
	protected double _scaleFactor = 1.0;
	protected int _scaleParameterId = RMAConst.UNDEF_INT;
	/** The unit system parameter values are shown in; MIN_VALUE shows them in their own. */
	protected int _displayUnitsSystem = RMAConst.UNDEF_INT;

	public RMADecimalField()
	{
		this(0, RMAConst.UNDEF_INT);
	}

	/**
	 * @param intDigits most digits before the decimal point, 0 for any number
	 * @param fracDigits decimals shown (Integer.MIN_VALUE shows the value as it is)
	 */
	public RMADecimalField(int intDigits, int fracDigits)
	{
		super();
		((DecimalDocument)getDocument()).intDigits = intDigits;
		precision = fracDigits;
		setHorizontalAlignment(RIGHT);
		setInputVerifier(RmaDecimalVerifier.getVerifier());
		Font font = UIManager.getFont("NumericField.font");
		if(font != null)
			setFont(font);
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

	/** Shows a plain number; an undefined value empties the field. */
	public void setValue(double value)
	{
		_paramValue = null;
		show(value);
	}

	private void show(double value)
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
		_paramValue = value;
		showParamValue();
	}

	private void showParamValue()
	{
		double v = _paramValue.getValue();
		if(RMAConst.isValidValue(v))
		{
			v = convert(v, _paramValue.getUnitSystem(), displaySystem());
			if(_paramValue.getParameterId() == _scaleParameterId)
				v *= _scaleFactor;
		}
		show(v);
	}

	/**
	 * The parameter value: the one given while the field is unmodified, else the text as a value
	 * of the same parameter in the unit system it was given in.
	 */
	public ParamDouble getParamValue()
	{
		if(_paramValue != null && !isModified())
			return _paramValue;
		int param = _paramValue == null ? -1 : _paramValue.getParameterId();
		int system = _paramValue == null ? displaySystem() : _paramValue.getUnitSystem();
		double v = getValueUndefined();
		if(RMAConst.isValidValue(v) && _paramValue != null)
		{
			if(param == _scaleParameterId && _scaleFactor != 0.0)
				v /= _scaleFactor;
			v = convert(v, displaySystem(), system);
		}
		ParamDouble pd = new ParamDouble();
		pd.setParameterId(param);
		pd.setUnitSystem(system);
		pd.setValue(v);
		return pd;
	}

	private int displaySystem()
	{
		if(_displayUnitsSystem != RMAConst.UNDEF_INT)
			return _displayUnitsSystem;
		return _paramValue == null ? RMAJDialog.getUnitSystem() : _paramValue.getUnitSystem();
	}

	private double convert(double v, int fromSystem, int toSystem)
	{
		int param = _paramValue == null ? -1 : _paramValue.getParameterId();
		if(fromSystem == toSystem || param == -1 || param == RMAConst.UNDEF_INT)
			return v;
		double[] x = {v};
		try
		{
			Units.convertUnits(x, Parameter.getUnitsStringForSystem(param, fromSystem),
				Parameter.getUnitsStringForSystem(param, toSystem));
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
		_scaleParameterId = paramId;
		_scaleFactor = factor;
		if(_paramValue != null && !isModified())
			showParamValue();
	}

	/** Shows the parameter value in the unit system. */
	public void setDisplayUnitsSystem(int system)
	{
		_displayUnitsSystem = system;
		if(_paramValue != null && !isModified())
			showParamValue();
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

	/**
	 * Lets through the characters a decimal number can be written with, and no more digits before
	 * the decimal point than allowed.
	 */
	static class DecimalDocument extends PlainDocument
	{
		int intDigits = 0;

		@Override
		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
		{
			if(str == null)
				return;
			StringBuilder sb = new StringBuilder(str.length());
			for(int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				if(Character.isDigit(c) || "+-.eE".indexOf(c) >= 0)
					sb.append(c);
			}
			String text = getText(0, getLength());
			String result = text.substring(0, offset) + sb + text.substring(offset);
			int point = result.indexOf('.');
			String whole = (point < 0 ? result : result.substring(0, point)).replaceAll("[^0-9]", "");
			if(sb.length() < str.length() || (intDigits > 0 && whole.length() > intDigits))
			{
				java.awt.Toolkit.getDefaultToolkit().beep();
				if(intDigits > 0 && whole.length() > intDigits)
					return;
			}
			super.insertString(offset, sb.toString(), a);
		}
	}
}
