/*
 * Refills the owner's primary combo with the names of all cached crop coefficient grids, sorted by
 * the model's name comparator behind a localized no-grid entry, then restores the earlier
 * selection and text. The selection falls back to the no-grid entry when it was empty or is no
 * longer accepted, and the earlier non-empty text is written back last without checking it against
 * the list. The combo and its button are disabled when only the no-grid entry is present.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

final class PrimaryComboModelRefresher implements Runnable {
    final ComboPanel owner;

    PrimaryComboModelRefresher(ComboPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                // Selection and text are read before setModel replaces the model that holds them.
                String selection = (String) owner.primaryCombo.getSelectedItem();
                String text = owner.primaryCombo.getText();
                List list = DataCache.getGrids(ParameterType2.cropCoefficient);
                Vector names = new Vector();
                for(int i = 0; i < list.size(); i++)
                    names.add(((DataItem) list.get(i)).getName());

                Collections.sort(names, ModelSettings.getNameComparator());
                // Inserting after the sort keeps the no-grid entry at index 0 whatever the grid
                // names are.
                names.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
                owner.primaryCombo.setModel(new DefaultComboBoxModel(names));
                if(selection != null && selection.length() > 0) {
                    owner.primaryCombo.setSelectedItem(selection);
                    if(owner.primaryCombo.getSelectedItem() == null) {
                        owner.primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
                // This text is reapplied even when its grid is gone, so the text can differ from
                // the selected item.
                if(text != null && text.length() > 0)
                    owner.primaryCombo.setText(text);
                // With no grids the model holds only the no-grid entry, size 1, so both controls
                // are disabled; one grid gives size 2 and enables them.
                if(owner.primaryCombo.getModel().getSize() < 2) {
                    owner.primaryCombo.setEnabled(false);
                    owner.primaryButton.setEnabled(false);
                } else {
                    owner.primaryCombo.setEnabled(true);
                    owner.primaryButton.setEnabled(true);
                }
            } catch(NullPointerException e) { }
            return;
        }
    }
}
