package hec.data;

import hec.heclib.util.HecDouble;

import java.io.Serializable;

/**
 * A double value of a parameter (an id of Parameter) in a unit system (1 English, 2 SI), shown
 * with precision digits after the point (-1: as it is). Undefined ids are Integer.MIN_VALUE.
 */
public class ParamDouble implements Serializable, Cloneable {
	private final HecDouble value = new HecDouble();
	private int parameterId = Integer.MIN_VALUE;
	private int unitSystem = Integer.MIN_VALUE;

	public ParamDouble() {
	}

	public double getValue() {
		return value.value();
	}

	public void setValue(double v) {
		value.set(v);
	}

	/** Parses the text; its digits after the point become the precision. */
	public void setValue(String text) {
		value.set(text);
	}

	public int getPrecision() {
		return value.precision();
	}

	public void setPrecision(int precision) {
		value.setPrecision(precision);
	}

	public void scaleValue(double factor) {
		value.multiply(factor);
	}

	public int getParameterId() {
		return parameterId;
	}

	public void setParameterId(int id) {
		parameterId = id;
	}

	public int getUnitSystem() {
		return unitSystem;
	}

	public void setUnitSystem(int system) {
		unitSystem = system;
	}

	public Object clone() throws CloneNotSupportedException {
		ParamDouble pd = new ParamDouble();
		pd.value.set(value);
		pd.parameterId = parameterId;
		pd.unitSystem = unitSystem;
		return pd;
	}

	public String toString() {
		return value.string(false);
	}
}
