/*
 * Forwards every change notice from the watched data record to the curve as an invalidation, so
 * the next read of its interpolated values recomputes them. unlink drops the curve reference,
 * detaching it from further notices.
 */
package hms.model.basin.sediment;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

class GradationCurveDataListener extends DataObserver {

    private GradationCurve curve;
    final GradationCurve initialCurve;

    public GradationCurveDataListener(GradationCurve initialCurve, GradationCurve curve, DssRecord record) {
        super(record);

        this.initialCurve = initialCurve;
        this.curve = curve;
    }

    @Override
    public void unlink() {
        super.unlink();

        this.curve = null;
    }

    @Override
    public void onChanged() {
        curve.invalidate();
    }

    @Override
    public void onPathChanged(String path) {
        curve.invalidate();
    }

    @Override
    public void onUnitsChanged(String newUnits) {
        curve.invalidate();
    }

    @Override
    public void onPairChanged(String oldValue, String newValue) {
        curve.invalidate();
    }

    @Override
    public void onIndexChanged(int newValue) {
        curve.invalidate();
    }

    @Override
    public void onCountChanged(int newValue) {
        curve.invalidate();
    }
}
