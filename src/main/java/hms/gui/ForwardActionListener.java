/*
 * Action listener that passes each action event unchanged to forwardAction on the parent of its
 * SedimentParameterListener owner.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardActionListener implements ActionListener {
	final SedimentParameterListener owner;

	ForwardActionListener(SedimentParameterListener owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.parent.forwardAction(event);
	}
}
