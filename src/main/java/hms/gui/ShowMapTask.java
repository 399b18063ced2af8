/*
 * On first use, creates the MapView in mapPanel from the frame's map panel, cast to MapGlyphSet,
 * and displays it with open. Later runs call only setVisible(true) on it.
 */
package hms.gui;

import hms.Hms;

final class ShowMapTask implements Runnable {
    final MainFrame owner;

    ShowMapTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mapPanel != null) {
            owner.mapPanel.setVisible(true);
        }
        else {
            owner.mapPanel = new hms.map.MapView((hms.map.MapGlyphSet)owner.getMapPanel());
            owner.mapPanel.setLocationRelativeTo(Hms.hmsFrame());
            owner.mapPanel.addWindowListener(new MapWindowListener(this));
            owner.mapPanel.open();
        }
    }
}
