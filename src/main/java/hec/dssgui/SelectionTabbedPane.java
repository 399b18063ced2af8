/*
 * A tabbed pane that tells its panel about a tab before removing it, so the index still names the
 * closing tab. If the panel's tabbed pane still has tabs afterwards, the panel's dssFileChanged is
 * called.
 */
package hec.dssgui;

import javax.swing.JTabbedPane;

/**
 * Used to override {@link JTabbedPane#removeTabAt} and allow clean up.
 */
final class SelectionTabbedPane extends JTabbedPane {

    final SelectionAndFilterPanel panel;

    SelectionTabbedPane(SelectionAndFilterPanel panel, int placement) {
        super(placement);
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTabbedPane#removeTabAt(int)
     */
    @Override
    public void removeTabAt(int index) {
        this.panel.tabClosed(index);
        super.removeTabAt(index);
        if (this.panel._tabbedPane.getTabCount() > 0) {
            this.panel.dssFileChanged();
        }
    }
}
