/*
 * Opens the field's chooser dialog on a double click, only while the chooser is enabled; events
 * with any other click count do nothing.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Simply receives the second click and displays the dialog.
 */
final class RMACalendarFieldClickListener extends MouseAdapter {
	final RMACalendarField field;
    RMACalendarFieldClickListener(RMACalendarField field) {
	    super();
	    this.field = field;
    }

    @Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			if (!field.chooserEnabled) return;
			field.displayChooserDialog();
		}
	}
}
