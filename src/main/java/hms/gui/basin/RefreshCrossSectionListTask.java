/*
 * Reloads the owner's cross-section combo with the names of all distance-elevation paired-data
 * tables, sorted by the model's name comparator and headed by a None entry. It then restores the
 * earlier selection and typed text and calls refreshSections. It returns early when the owner is
 * disposed or the combo is null.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

final class RefreshCrossSectionListTask implements Runnable {

    final DamTopPanel owner;

    RefreshCrossSectionListTask(DamTopPanel mp) {
	owner = mp;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        if(owner.crossSectionCombo == null) {
			return;
		}

	    // The selection and the typed text are captured before setModel replaces the list, so they
	    // can be restored afterwards.
	    String savedText = (String) owner.crossSectionCombo.getSelectedItem();
		String enteredText = owner.crossSectionCombo.getText();

	    List distanceElevationPairedDataTables = DataCache.getPairedDataManager().getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);

	    Vector m_names = new Vector();
	    int size = distanceElevationPairedDataTables.size();

	    for ( int i = 0; i < size; i++) {
	        PairedDataTable pdt = (PairedDataTable)distanceElevationPairedDataTables.get(i);
            m_names.add(pdt.getName());
	    }

		// Sorting before the insert keeps the None entry at index 0 instead of sorting it among
		// the names.
		Collections.sort(m_names, ModelSettings.nameComparator());
		// Add the "None" string to the beginning
		m_names.add(0, Messages.getMessage("RNO_Xsect_None"));

	    owner.crossSectionCombo.setModel(new DefaultComboBoxModel(m_names));

		if(savedText != null && savedText.length() > 0) {
			owner.crossSectionCombo.setSelectedItem(savedText);

			// If selecting the saved name leaves nothing selected, the combo falls back to the
			// None entry.
			if(owner.crossSectionCombo.getSelectedItem() == null) {
                owner.crossSectionCombo.setSelectedItem(Messages.getMessage("RNO_Xsect_None"));
                owner.crossSectionCombo.setText(Messages.getMessage("RNO_Xsect_None"));
		    }
		}
		else {
            owner.crossSectionCombo.setSelectedItem(Messages.getMessage("RNO_Xsect_None"));
            owner.crossSectionCombo.setText(Messages.getMessage("RNO_Xsect_None"));
		}
		// Typed text, if any, overrides the text set by either branch above.
		if(enteredText != null && enteredText.length() > 0) {
			owner.crossSectionCombo.setText(enteredText);
		}

		owner.refreshSections();
    }
}
