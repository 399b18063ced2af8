/*
 * Overrides the legend label's font so the size is rounded, multiplied by the device resolution
 * over PRINTER_SCALE, and clamped to the scaled minimum and maximum sizes.
 */
package hec.gfx2d;

import java.awt.Font;

/* Label of a LegendItem, scaling its font to the device resolution. */

class LegendLabel extends G2dLabel {
  final LegendItem owner;

  public LegendLabel(LegendItem legendItem, G2dPanel plotView, int labelType) {
    super(plotView, labelType);
    owner = legendItem;
  }

  /**
   * For example, fontSize 9.6 rounds to 10; at scale 2 that gives 20, which is then clamped to
   * between min*2 and max*2 (18 and 24 for 9 and 12).
   */
  protected Font getG2dFont() {
    int style = drawProp.fontStyle;
    int size = (int) (drawProp.fontSize + 0.5);
    double scale;

    if (_parent != null) {
      int deviceReso = _parent.getDeviceResoultion();
      scale = (double) deviceReso / G2dResolutionConst.PRINTER_SCALE;
      size = (int) ((int) (drawProp.fontSize + 0.5)
          * scale);

      if (size < (drawProp.minFontSize * scale))
        size = (int) (drawProp.minFontSize * scale);
      if (size > (drawProp.maxFontSize * scale))
        size = (int) (drawProp.maxFontSize * scale);
    } else {
      if (size < drawProp.minFontSize)
        size = drawProp.minFontSize;
      if (size > drawProp.maxFontSize)
        size = drawProp.maxFontSize;
    }
    // A null family is replaced with "sansserif" and written back into drawProp, so later calls
    // reuse it.
    if (drawProp.fontFamily == null) {
      drawProp.fontFamily = "sansserif";
    }
    return G2dFont.newFont(drawProp.fontFamily, style, size);
  }

}
