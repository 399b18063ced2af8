/*
 * Forwards each action event to the shared panel's openTimeWindowDialog method, ignoring the
 * event's details, so any button or menu item can open the time-window dialog.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeWindowListener implements ActionListener {

    final SelectionAndFilterPanel panel;

    TimeWindowListener(SelectionAndFilterPanel panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.openTimeWindowDialog();
    }

}
