package hec.gfx2d;

import hec.geometry.WorldRect;

/**
 * Default G2dData with placeholder axis names and axis types.
 */
public class DefaultG2dObject extends G2dData {
  public String getYAxisName() {
    return "Defautl Y-Axis Name";
  }

  /**
   * Both axis types return 0, so the glyph's type-3 non-positive filtering never applies.
   */
  public int getXAxisType() {
    return 0;
  }

  public WorldRect getBounds() {
    return null;
  }

  public String getXAxisName() {
    return "Defautl X-Axis Name";

  }

  public int getYAxisType() {
    return 0;

  }
}
