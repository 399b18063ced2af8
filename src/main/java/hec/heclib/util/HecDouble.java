package hec.heclib.util;

import hec.lang.Const;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A double with the number of digits to show after the decimal point. The undefined value is
 * hec.lang.Const's (-Float.MAX_VALUE); arithmetic on an undefined value leaves it undefined.
 * Precision -1 shows the value as it is, -2 in exponent notation.
 */
public class HecDouble implements Serializable {

	public static final double UNDEFINED = -3.4028234663852886E38;

	protected double _value = UNDEFINED;
	protected int _precision = -1;

	public HecDouble() {
	}

	public HecDouble(double value) {
		_value = value;
	}

	public HecDouble(double value, int precision) {
		_value = value;
		_precision = precision;
	}

	public HecDouble(HecDouble value) {
		set(value);
	}

	public HecDouble(String value) {
		set(value);
	}

	public double value() {
		return _value;
	}

	public boolean isDefined() {
		return Const.isDefined(_value);
	}

	public void setUndefined() {
		_value = UNDEFINED;
	}

	public void set(double value) {
		_value = value;
	}

	public void set(double value, int precision) {
		_value = value;
		_precision = precision;
	}

	/** Takes the other's value and precision. */
	public void set(HecDouble value) {
		if (value == null) {
			setUndefined();
			return;
		}
		_value = value._value;
		_precision = value._precision;
	}

	/**
	 * Parses a number ("1,234.50" and "1.2E3" included); the precision becomes the digits typed
	 * after the point (-2 for exponent notation). Returns 0, or -1 leaving the value undefined.
	 */
	public int set(String value) {
		String s = value == null ? "" : value.trim().replace(",", "");
		try {
			_value = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			setUndefined();
			return -1;
		}
		int point = s.indexOf('.');
		if (s.indexOf('E') > 0 || s.indexOf('e') > 0) _precision = -2;
		else _precision = point < 0 ? 0 : s.length() - point - 1;
		return 0;
	}

	public int precision() {
		return _precision;
	}

	public void setPrecision(int precision) {
		_precision = precision;
	}

	public void add(double value) {
		if (isDefined() && Const.isDefined(value)) _value += value;
	}

	public void add(HecDouble value) {
		if (value.isDefined()) add(value._value);
		else setUndefined();
	}

	public void subtract(double value) {
		if (isDefined() && Const.isDefined(value)) _value -= value;
	}

	public void subtract(HecDouble value) {
		if (value.isDefined()) subtract(value._value);
		else setUndefined();
	}

	public void multiply(double value) {
		if (isDefined() && Const.isDefined(value)) _value *= value;
	}

	public void divide(double value) {
		if (isDefined() && Const.isDefined(value)) _value /= value;
	}

	public boolean greaterThan(HecDouble value) {
		return isDefined() && value.isDefined() && _value > value._value;
	}

	public boolean greaterThanEqual(HecDouble value) {
		return isDefined() && value.isDefined() && _value >= value._value;
	}

	public boolean lessThan(HecDouble value) {
		return isDefined() && value.isDefined() && _value < value._value;
	}

	public boolean lessThanEqual(HecDouble value) {
		return isDefined() && value.isDefined() && _value <= value._value;
	}

	/** Equal values (the precision is not compared). */
	public boolean equals(Object o) {
		return o instanceof HecDouble && ((HecDouble)o)._value == _value;
	}

	public int hashCode() {
		return Double.hashCode(_value);
	}

	public String string() {
		return string(false);
	}

	/** The value at its precision, with grouping commas if asked; "" when undefined. */
	public String string(boolean commas) {
		return string(_precision, commas);
	}

	public String string(int precision, boolean commas) {
		return format(_value, precision, commas, DecimalFormatSymbols.getInstance(Locale.US));
	}

	public String string(boolean commas, DecimalFormatSymbols symbols) {
		return format(_value, _precision, commas, symbols);
	}

	public String toString() {
		return string(false);
	}

	static String format(double value, int precision, boolean commas, DecimalFormatSymbols symbols) {
		if (!Const.isDefined(value)) return "";
		String pattern;
		if (precision == -2) pattern = "0.0###E0";
		else if (precision < 0) pattern = (commas ? "#,##0" : "0") + ".##########";
		else {
			StringBuilder sb = new StringBuilder(commas ? "#,##0" : "0");
			if (precision > 0) sb.append('.');
			for (int i = 0; i < precision; i++) sb.append('0');
			pattern = sb.toString();
		}
		DecimalFormat f = new DecimalFormat(pattern, symbols);
		return f.format(value);
	}
}
