/*
 * Holds the plot settings for one data type: name, parameter, type string, a Y-axis reversal flag,
 * and optional default axis bounds and viewport weight. Each optional number is paired with a
 * has-flag. The number is kept when its flag is false, but writeProperties emits it only when the
 * flag is true. The copy constructor and clone both produce a field-by-field copy.
 */
package hec.gfx2d;

import java.io.BufferedWriter;

import rma.util.RMAIO;

public class DataTypeProperties implements Cloneable {
  private String name = "";
  private String parameter = "";
  /**
   * The type used when none is set.
   */
  private String dssType = "INST-VAL";
  private boolean yAxisReversed = false;
  private boolean hasDefaultMinAxisValue = false;
  private boolean hasDefaultMaxAxisValue = false;
  private boolean hasViewportWeight = false;
  /**
   * No initializer, so both bounds are 0.0 until set; they matter only when their has-flag is
   * true.
   */
  private double defaultMaxAxisValue;
  private double defaultMinAxisValue;
  /**
   * Neutral weight of 1.0; DataTypePanel.clearPanel resets its field to the same value.
   */
  private double viewportWeight = 1.0;

  public DataTypeProperties() {
  }

  /**
   * A null source leaves every field at its default. Strings are shared, but they are immutable.
   */
  public DataTypeProperties(DataTypeProperties other) {
    this();
    if (other == null) {
      return;
    }
    name = other.name;
    parameter = other.parameter;
    dssType = other.dssType;
    yAxisReversed = other.yAxisReversed;
    hasDefaultMinAxisValue = other.hasDefaultMinAxisValue;
    hasDefaultMaxAxisValue = other.hasDefaultMaxAxisValue;
    hasViewportWeight = other.hasViewportWeight;
    defaultMaxAxisValue = other.defaultMaxAxisValue;
    defaultMinAxisValue = other.defaultMinAxisValue;
    viewportWeight = other.viewportWeight;

}

  public double getDefaultMaxAxisValue() {
    return defaultMaxAxisValue;
  }

  public void setDefaultMaxAxisValue(double defaultMaxAxisValue) {
    this.defaultMaxAxisValue = defaultMaxAxisValue;
  }

  public void setDefaultMinAxisValue(double defaultMinAxisValue) {
    this.defaultMinAxisValue = defaultMinAxisValue;
  }

  public void setHasDefaultMaxAxisValue(boolean hasDefaultMaxAxisValue) {
    this.hasDefaultMaxAxisValue = hasDefaultMaxAxisValue;
  }

  public void setHasDefaultMinAxisValue(boolean hasDefaultMinAxisValue) {
    this.hasDefaultMinAxisValue = hasDefaultMinAxisValue;
  }

  public void setYAxisReversed(boolean yAxisReversed) {
    this.yAxisReversed = yAxisReversed;
  }

  public double getDefaultMinAxisValue() {
    return defaultMinAxisValue;
  }

  public boolean hasDefaultMaxAxisValue() {
    return hasDefaultMaxAxisValue;
  }

  public boolean hasViewportWeight() {
    return hasViewportWeight;
  }

  public void setHasViewportWeight(boolean hasViewportWeight) {
    this.hasViewportWeight = hasViewportWeight;
  }


  public boolean hasDefaultMinAxisValue() {
    return hasDefaultMinAxisValue;
  }

  public boolean isYAxisReversed() {
    return yAxisReversed;
  }

  public String getDssType() {
    return dssType;
  }

  public void setDssType(String dssType) {
    this.dssType = dssType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParameter(String parameter) {
    this.parameter = parameter;
  }

  public String getName() {
    return name;
  }

  public String getParameter() {
    return parameter;
  }

  public void setViewportWeight(double viewportWeight) {
    this.viewportWeight = viewportWeight;
  }

  public double getViewportWeight() {
    return viewportWeight;
  }
  /**
   * A null writer makes this a no-op. The recursion level is raised before the indent is read, so
   * these lines sit one level deeper. Name, parameter and type are always written; the rest only
   * when set. For example, reversal off, hasDefaultMinAxisValue true and min 5.0 give the line
   * "Default Min=5.0" but no reversal line.
   */
  public void writeProperties(BufferedWriter bw) {
    if (bw == null) return;
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();
    RMAIO.fout(bw, indent + "name" + "=" + name);
    RMAIO.fout(bw, indent + "parameter" + "=" + parameter);
    RMAIO.fout(bw, indent + "type" + "=" + dssType);
    if (yAxisReversed) {
      RMAIO.fout(bw, indent + "Y Axis Reversed" + "=" + yAxisReversed);
    }
    if (hasDefaultMinAxisValue) {
      RMAIO.fout(bw, indent + "Default Min" + "=" + defaultMinAxisValue);
    }
    if (hasDefaultMaxAxisValue) {
      RMAIO.fout(bw, indent + "Default Max" + "=" + defaultMaxAxisValue);
    }
    if(hasViewportWeight) {
      RMAIO.fout(bw, indent + "Viewport Weight" + "=" + viewportWeight);
    }
  }

  /**
   * The class implements Cloneable, so super.clone gives a shallow copy; all fields are primitives
   * or Strings, so the copy is independent. The copy-constructor branch covers the checked
   * exception.
   */
  public Object clone() {
    Object result = null;
    try {
      result = super.clone();
    }
    catch (CloneNotSupportedException e) {
      result = new DataTypeProperties(this);
    }
    return result;
  }
}
