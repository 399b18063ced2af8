/*
 * Passes the text of whichever button fired the event to the main frame as the selected name.
 * Because of the cast, the listener may only be added to AbstractButton sources.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class TextButtonListener
implements ActionListener {

    final MainFrame owner;

    TextButtonListener(final MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        final AbstractButton source = (AbstractButton) e.getSource();
        this.owner.setSelectedName(source.getText());
    }
}
