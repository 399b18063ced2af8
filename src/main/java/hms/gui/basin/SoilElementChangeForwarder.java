/*
 * Listens to a SoilElement and turns each change callback into a refresh on an LgmGridPanel. Grid
 * callbacks ignore the grid name they receive and call the panel's select methods with false.
 * Storage callbacks ignore the percent and refresh the matching text. The layer count callback
 * passes "groundwater_layer" to onValueChanged. After release, every callback does nothing.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.loss.SoilElement;
import hms.model.basin.loss.SoilListener;

/**
 * Shows in a gridded soil moisture editor each value of its loss method that changes.
 */
class SoilElementChangeForwarder extends SoilListener {
    /**
     * This is null after release, and each callback checks it before touching the panel.
     */
    private LgmGridPanel panel;

    SoilElementChangeForwarder(LgmGridPanel owner, LgmGridPanel panel, SoilElement loss) {
        super(loss);
        this.panel = panel;
    }

    /**
     * Detaching stops new callbacks, and clearing the panel makes any callback that still arrives
     * a no-op.
     */
    public void release() {
        detach();
        panel = null;
    }

    @Override
    public void setSoilCapacity(String grid) {
        if (panel != null)
            panel.selectSoilGrid(false);
    }

    @Override
    public void setTensionZoneCapacity(String grid) {
        if (panel != null)
            panel.selectTensionGrid(false);
    }

    @Override
    public void setSoilStorage(ParamValue percent) {
        if (panel != null)
            panel.refreshSoilText();
    }

    @Override
    public void setInfiltrationRate(String grid) {
        if (panel != null)
            panel.selectInfilGrid(false);
    }

    @Override
    public void setSoilPercolationRate(String grid) {
        if (panel != null)
            panel.selectSoilPercGrid(false);
    }

    @Override
    public void setGroundwater1Capacity(String grid) {
        // The first argument picks groundwater layer 1 or 2 for the shared select methods; the
        // layer-2 callbacks below pass 2.
        if (panel != null)
            panel.selectMaxGrid(1, false);
    }

    @Override
    public void setGroundwater1Storage(ParamValue percent) {
        if (panel != null)
            panel.refreshGw1Text();
    }

    @Override
    public void setGroundwater1PercolationRate(String grid) {
        if (panel != null)
            panel.selectPercGrid(1, false);
    }

    @Override
    public void setGroundwater1StorageCoefficient(String grid) {
        if (panel != null)
            panel.selectCoefGrid(1, false);
    }

    @Override
    public void setGroundwater2Capacity(String grid) {
        if (panel != null)
            panel.selectMaxGrid(2, false);
    }

    @Override
    public void setGroundwater2Storage(ParamValue percent) {
        if (panel != null)
            panel.refreshGw2Text();
    }

    @Override
    public void setGroundwater2PercolationRate(String grid) {
        if (panel != null)
            panel.selectPercGrid(2, false);
    }

    @Override
    public void setGroundwater2StorageCoefficient(String grid) {
        if (panel != null)
            panel.selectCoefGrid(2, false);
    }

    @Override
    public void setGroundwaterLayer(int count) {
        // The count is not passed on; the panel only receives the property name.
        if (panel != null)
            panel.onValueChanged("groundwater_layer");
    }
}
