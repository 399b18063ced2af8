package hms.map;

import java.awt.event.ActionEvent;

/**
 * The controls whose three button actions MapActionForwarderA, B and C pass on to the map tool
 * that is current, read from adapter at each event.
 */
class SelectionControls {
	/** A map tool with a primary, a secondary and a tertiary action. */
	interface Actions {
		void primaryAction(ActionEvent e);

		void secondaryAction(ActionEvent e);

		void tertiaryAction(ActionEvent e);
	}

	Actions adapter;
}
