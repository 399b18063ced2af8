/*
 * Base for a named series of double values, held in values together with count. The copy
 * constructor copies count elements into a new array. Equality depends only on the name, compared
 * through the model's equality checker.
 */
package hms.model.precip;

public abstract class ValueSeries extends NamedElement {

  protected double[] values;

  protected int count;

  public ValueSeries(final String name, final int precision) {
    super(name, precision);
    count = 0;
    values = null;
  }

  public ValueSeries(final ValueSeries obj) {
    super(obj);
    count = obj.count;
    if (obj.values != null) {
      values = new double[count];
      for (int i = 0; i < values.length; ++i) {
        values[i] = obj.values[i];
      }
    } else {
      values = null;
    }
  }

  /**
   * Precision changes are ignored for value series.
   */
  @Override
  public void setPrecision(final int digits) {}

  @Override
  public boolean equals(final Object otherObj) {
    if (otherObj == null) {
      return false;
    }

    try {
      final ValueSeries otherHyeto = (ValueSeries) otherObj;
      if (!hms.model.data.ModelSettings.getEqualityChecker().equals(name, otherHyeto.name)) {
        return false;
      }
    } catch (final ClassCastException e) {
      // An object that is not a ValueSeries falls back to NamedElement equality. values and count
      // never take part in equality.
      return super.equals(otherObj);
    }
    return true;
  }
}
