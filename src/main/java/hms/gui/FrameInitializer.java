/*
 * Runnable that finishes building the main frame. It sets the icon, asks for a later menu update,
 * creates the primaryView and dataNotifier subjects, initializes the base data panel, builds the
 * layout, and finally shows the frame.
 */
package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.basin.BaseDataPanel;

final class FrameInitializer
implements Runnable {

    final MainFrame owner;

    FrameInitializer(final MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.setIconImage(Icons.getIcon("PROG_16").getImage());
            this.owner.updateMenusLater();
            this.owner.primaryView = new ObservableSubject();
            this.owner.dataNotifier = new ObservableSubject();
            BaseDataPanel.initialize(Hms.hmsFrame());
            this.owner.buildLayout();
            this.owner.setVisible(true);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
