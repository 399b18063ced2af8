/*
 * Carries paired data for one DSS identifier: x values in one container, y values as a Vector,
 * plus labels, type and unit strings and a count, all filled in by the caller.
 */
package hec.io;

import hec.heclib.util.doubleArrayContainer;

import java.io.Serializable;
import java.util.Vector;

public class DSSPairedDataContainer extends DSSIdentifier implements Serializable {

  public doubleArrayContainer xdata = null;
  public Vector ydata = null;

  public Vector labels;
  public String xtype;
  public String xunits;
  public String ytype;
  public String yunits;
  public int numberRead;

  public DSSPairedDataContainer() {
  }

  /**
   * Copies only the file name, DSS path and type from the given identifier; its time window, start
   * and end times and read flags stay at their defaults.
   */
  public DSSPairedDataContainer(DSSIdentifier ident) {
    this();
    setFileName(ident.getFileName());
    setDSSPath(ident.getDSSPath());
    setType(ident.getType());
  }
}
