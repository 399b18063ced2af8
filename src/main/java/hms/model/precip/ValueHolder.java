/*
 * Holds one double, initially 0.0, whose reset does nothing.
 */
package hms.model.precip;

public class ValueHolder {
	protected double value;

	public void reset() {}
	
	public double getValue() { return value; }
	public void setValue(double newValue) {
		this.value = newValue;
	}
}
