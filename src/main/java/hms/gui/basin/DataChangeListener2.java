package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * DataChangeListener2 handles data add/remove/modifies and notifies the
 * listening panel of significant changes.
 */
class DataChangeListener2 extends EventDataSet {
    /**
     * The panel to be notified when changes to the data occur
     */
    private ElementOptionsView panel;
    final ElementOptionsView owner;

    public DataChangeListener2(ElementOptionsView owner, ElementOptionsView panel, GageManager gageManager) {
        super(gageManager);
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Releases the reference to the listening panel.
     */
    @Override
    public void reload() {
        super.reload();
        // After reload the panel is null, so every later callback ends silently in its catch
        // block.
        panel = null;
    }

    /**
     * Notifies update when data item is added
     */
    @Override
    public void addItem(Gage gage) {
        try {
            // Only flow, stage and snow water equivalent gages cause a refresh; other types are
            // ignored. A null gage, null gage type or released panel ends the call silently.
            if (gage.getGageType().equals(SeriesCategory.FLOW)) {
                panel.refreshFlowGages();
            } else if (gage.getGageType().equals(SeriesCategory.STAGE)) {
                // A stage gage refreshes both the gage list and the stage options.
                panel.refreshStageGages();
                panel.refreshStageOptions();
            } else if (gage.getGageType().equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
                panel.refreshSnowGages();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Notifies update when data item removed
     */
    @Override
    public void removeItem(Gage gage) {
        try {
            // Same type dispatch as addItem, so a removal refreshes the same lists.
            if (gage.getGageType().equals(SeriesCategory.FLOW)) {
                panel.refreshFlowGages();
            } else if (gage.getGageType().equals(SeriesCategory.STAGE)) {
                panel.refreshStageGages();
                panel.refreshStageOptions();
            } else if (gage.getGageType().equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
                panel.refreshSnowGages();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Notifies update when data item modified and renamed.
     */
    @Override
    public void addNamedItem(String oldGageName, Gage gage) {
        try {
            // A rename refreshes by the new gage's type; oldGageName is not used.
            if (gage.getGageType().equals(SeriesCategory.FLOW)) {
                panel.refreshFlowGages();
            } else if (gage.getGageType().equals(SeriesCategory.STAGE)) {
                panel.refreshStageGages();
                panel.refreshStageOptions();
            } else if (gage.getGageType().equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
                panel.refreshSnowGages();
            }
        } catch (NullPointerException e) {
        }
    }
}
