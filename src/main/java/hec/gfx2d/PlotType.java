/*
 * Creates an empty private Vector for each instance; no shown method exposes or changes it.
 */
package hec.gfx2d;

import java.util.Vector;

public class PlotType {
  private Vector types = new Vector();

  public PlotType() {
  }
}
