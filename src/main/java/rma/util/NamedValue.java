/*
 * Package-private mutable pair that holds a string name and a double value.
 */
package rma.util;

class NamedValue
{
	public String name;
	public double value;

	public NamedValue(String name, double value)
	{
		this.name = name;
		this.value = value;
	}
}
