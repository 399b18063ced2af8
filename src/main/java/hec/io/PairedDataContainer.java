/*
 * Holds a set of curves that share one array of x ordinates, each curve with its own y ordinates
 * and optional label, along with axis units, types, precisions, parameters and adjustment values.
 * clone(PairedDataContainer) copies all of it into another container.
 */
package hec.io;

import java.io.Serializable;

public class PairedDataContainer extends DataContainer implements Serializable, Cloneable {
    public double[] xOrdinates = null;
    public double[][] yOrdinates = null;
    public String[] labels = null;
    public int numberCurves = 0;
    public int numberOrdinates = 0;
    public boolean labelsUsed = false;

    public String xunits = "";
    public String yunits = "";
    public String xtype = "";
    public String ytype = "";
    public int xprecision = -1;
    public int yprecision = -1;
    public boolean switchXyAxis = false;
    public String xparameter = "";
    public String yparameter = "";
    public String other = "";
    public String date = "";
    public double datum = -3.4028234663852886E38;
    public double shift = -3.4028234663852886E38;
    public double offset = -3.4028234663852886E38;
    public int transformType = Integer.MIN_VALUE;

    /**
     * Fills the given container instead of returning a new one. The arrays get fresh storage, so
     * later edits to either container's ordinates do not reach the other, while strings are shared
     * as references.
     */
    public void clone(PairedDataContainer pdc) {
        super.clone(pdc);
        pdc.numberOrdinates = numberOrdinates;
        pdc.numberCurves = numberCurves;
        pdc.labelsUsed = labelsUsed;

        // With no ordinates, the target's xOrdinates, yOrdinates and labels are left as they were,
        // and labels are copied only when labelsUsed is true.
        if (numberOrdinates > 0) {
            pdc.xOrdinates = new double[numberOrdinates];
            pdc.yOrdinates = new double[numberCurves][numberOrdinates];
            if (labelsUsed) {
                pdc.labels = new String[numberCurves];
            }

            // The counts drive the copy, not the array lengths: with 3 curves and 10 ordinates the
            // target gets x[10] and y[3][10], and shorter source arrays throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < numberOrdinates; i++) {
                pdc.xOrdinates[i] = xOrdinates[i];
            }

            for (int i = 0; i < numberCurves; i++) {
                for (int j = 0; j < numberOrdinates; j++) {
                    pdc.yOrdinates[i][j] = yOrdinates[i][j];
                }

                if (labelsUsed) {
                    pdc.labels[i] = labels[i];
                }
            }
        }

        pdc.xunits = xunits;
        pdc.xtype = xtype;
        pdc.yunits = yunits;
        pdc.ytype = ytype;
        pdc.xprecision = xprecision;
        pdc.yprecision = yprecision;
        pdc.switchXyAxis = switchXyAxis;
        pdc.xparameter = xparameter;
        pdc.yparameter = yparameter;
        pdc.other = other;
        pdc.date = date;
        pdc.datum = datum;
        pdc.shift = shift;
        pdc.offset = offset;
        pdc.transformType = transformType;
    }
}
