/*
 * Forwards each action event to the shared panel's addPathnames method, ignoring the event's
 * details, so any button or menu item can trigger adding pathnames.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPathnamesListener implements ActionListener {

    final SelectionAndFilterPanel panel;

    AddPathnamesListener(SelectionAndFilterPanel panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.addPathnames();
    }

}
