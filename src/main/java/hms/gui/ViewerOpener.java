/*
 * Opens a component viewer for a named element of a named basin. If the cached model has no basin
 * loaded, or a different one, it first opens the requested basin. It returns null when there is no
 * model, when the loaded basin still does not match the requested name, or when the element is not
 * found.
 */
package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;

import java.awt.Point;

public class ViewerOpener {

    private ViewerOpener() {}

    public static DialogWindow openViewer(final String basinName, final String componentName, final Point location) {
        DialogWindow viewer = null;
        if (DataCache.getModel() == null) {
            return viewer;
        }
        BasinModel basin = DataCache.getModel().getBasinModel();
        if (basin == null) {
            DataCache.getModel().openBasin(basinName);
            basin = DataCache.getModel().getBasinModel();
        } else if (!ModelSettings.getNameComparator().equals(basin.getName(), basinName)) {
            DataCache.getModel().openBasin(basinName);
            basin = DataCache.getModel().getBasinModel();
        }
        // The name is checked again after openBasin, so only the requested basin is ever used to
        // build a viewer.
        if (basin != null && ModelSettings.getNameComparator().equals(basin.getName(), basinName)) {
            final BasinElement2 component = basin.getElement(componentName);
            if (component != null) {
                viewer = new DialogWindow(basin, component, location);
                // Closing is left to the window listener added next.
                viewer.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                viewer.addWindowListener(new ViewerWindowListener(viewer));
                // The window listener is attached before initContent runs.
                viewer.initContent();
            }
        }
        return viewer;
    }
}
