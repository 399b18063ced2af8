/*
 * Builds a separate modeless G2dDialog that shows the same plot objects as a given G2dPanel.
 * createPopupPlot checks the panel's data with isValidDataToPlot and builds the dialog either from
 * line styles or from a copy of the panel's properties. It then carries axis markers across to
 * viewports whose scale names match, and positions and titles the dialog. getPlotObjects and
 * getLineStyles are the hooks a subclass can override to change what is shown.
 */
package hec.gfx2d;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * DefaultPopupPlotCreator is a backup implementer of PopupPlotCreator.
 */
public class DefaultPopupPlotCreator implements hec.gfx2d.PopupPlotCreator {
    /**
     * check to see if the passed in panel have data to be shown for a popup plot.
     */
    public boolean isValidDataToPlot(G2dPanel panel)
    {
        // Valid means the panel has at least one plot object; a null vector counts as empty.
        Vector plotObjects = panel.getPlotObjects();
        boolean valid = true;
        if(plotObjects == null || plotObjects.size() <= 0){
            valid = false;
        }
        return valid;
    }

    /**
     * create a popup plot.
     */
    @Override
    public G2dDialog createPopupPlot(G2dPanel panel) {
        // When the panel already sits inside a G2dDialog, that dialog is returned instead of a new
        // popup.
        Window topComp = SwingUtilities.windowForComponent(panel);
        if (topComp instanceof G2dDialog)
            return (G2dDialog) topComp;

        if (!isValidDataToPlot(panel)) {
            JOptionPane.showMessageDialog(
                    topComp != null ? topComp : panel,
                    "There are no data to plot.", "Message",
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }

        Vector lineStyles = getLineStyles();
        G2dDialog res;
        G2dPanelProp popupProps = null;
        Vector plotObjects = getPlotObjects(panel);
        if (lineStyles != null) {
            res = new G2dDialog(null, // Parent Window
                    "", // DialogTitle
                    false, // modeless
                    plotObjects, // Data Vector
                    lineStyles); // Style Vector
        } else {
            // With no line styles, which is what getLineStyles returns here, the popup uses a
            // clone of the panel's properties with the default toolbar forced on.
            G2dPanelProp panelProp =
                    (G2dPanelProp) panel.getProperties().getClone();
            panelProp.toolbarProp = G2dPanel.createDefaultToolbarProperties();
            panelProp.hasToolbar = true;
            popupProps = panelProp;
            res = new G2dDialog(null, // Parent Window
                    "", // DialogTitle
                    false, // modeless
                    plotObjects, // Data Vector
                    popupProps); // PlotDrawProperties

        }

        Viewport[] origViewports = panel.getViewports();

        Viewport[] viewports = res.getPlotpanel().getViewports();
        // Markers are matched by scale name, ignoring case, and each original viewport passes its
        // list only to the first new viewport that matches.
        for (int i = 0; origViewports != null && i < origViewports.length; i++) {
            for (int j = 0; viewports != null && j < viewports.length; j++) {
                String vpScaleName = viewports[j].getScale().getName();
                String scaleRefName = origViewports[i].getScale().getName();
                if (scaleRefName.equalsIgnoreCase(vpScaleName)) {
                    java.util.List markers = origViewports[i].getAxisMarkers();
                    viewports[j].setAxisMarkers(markers);
                    break;
                }
            }
        }

        res.setLocationRelativeTo(topComp);
        String title = panel.getTitle();
        if (title != null)
            res.setTitle(title);
        return res;
    }

    protected Vector getPlotObjects(G2dPanel panel) {
        return panel.getPlotObjects();
    }

    protected Vector getLineStyles() {
        return null;
    }

}
