/*
 * Action listener that passes each action event unchanged to forwardEvent on the parent of its
 * SedimentParameterListener owner.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardEventListener implements ActionListener {
	final SedimentParameterListener owner;

	ForwardEventListener(SedimentParameterListener owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.parent.forwardEvent(event);
	}
}
