/*
 * Couples a DSS identifier with public value and time arrays, both null until the caller fills
 * them.
 */
package hec.io;

import java.io.Serializable;

public class DSSArrayContainer extends DSSIdentifier implements Serializable {

  public double[] dataArray = null;
  public int[] timeArray = null;
}
