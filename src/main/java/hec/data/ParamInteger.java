package hec.data;

import java.io.Serializable;

/** An int value of a parameter (an id of Parameter) in a unit system (1 English, 2 SI). */
public class ParamInteger implements Serializable {
	private int value;
	private int parameterId;
	private int unitSystem = Integer.MIN_VALUE;

	public ParamInteger(int value, int parameterId) {
		this.value = value;
		this.parameterId = parameterId;
	}

	public int getValue() {
		return value;
	}

	public int getParameterId() {
		return parameterId;
	}

	public int getUnitSystem() {
		return unitSystem;
	}

	public void setUnitSystem(int system) {
		unitSystem = system;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
