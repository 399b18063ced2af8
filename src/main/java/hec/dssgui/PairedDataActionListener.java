/*
 * Sends action events from the paired-data entry's plot, save, cancel, paste and curve-count
 * controls to the matching handler on that entry. It compares the event source by identity and
 * stops at the first match.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the PairedDataEntry
 * 
 */
class PairedDataActionListener implements ActionListener {
	final PairedDataEntry entry;

	PairedDataActionListener(PairedDataEntry entry) {
		this.entry = entry;
	}

	/**
	 * plot, save, cancel, number of curves, paste
	 */
	public void actionPerformed(ActionEvent anEvent) {
		Object source = anEvent.getSource();
		if (source == entry.plotButton) {
			entry.plotButtonPressed(anEvent);
			return;
		}
		if (source == entry.saveButton) {
			entry.saveButtonPressed(anEvent);
			return;
		}
		if (source == entry.CancelButton) {
			entry.cancelButtonPressed(anEvent);
			return;
		}
		// Unlike the button handlers, the curve-count handler is called without the event.
		if (source == entry.numberCurvesComboBox) {
			entry.numberOfCurvesChanged();
			return;
		}
		if (source == entry.pasteButton) {
			entry.pasteButtonPressed(anEvent);
		}
	}

}
