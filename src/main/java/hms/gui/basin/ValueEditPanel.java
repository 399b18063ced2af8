package hms.gui.basin;

import javax.swing.JFormattedTextField;

/**
 * Base of the editors that show one value in a formatted field, which a PendingStringCall sets on
 * the event thread.
 */
public abstract class ValueEditPanel extends BaseDataPanel {
	protected JFormattedTextField valueEditor = new JFormattedTextField();
}
