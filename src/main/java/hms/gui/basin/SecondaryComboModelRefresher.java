/*
 * Refills the owner's secondary combo with the names of all cached solar radiation grids, sorted
 * by the model's name comparator behind a localized no-grid entry, then restores the earlier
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

final class SecondaryComboModelRefresher implements Runnable {
    final ComboPanel owner;
     SecondaryComboModelRefresher(ComboPanel owner) {
        this.owner = owner;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                // Selection and text are read before setModel replaces the model that holds them.
                String selection = (String) owner.secondaryCombo.getSelectedItem();
                String text = owner.secondaryCombo.getText();
                List list = DataCache.getGrids(ParameterType2.solarRadiation);
                Vector names = new Vector();
                for(int i = 0; i < list.size(); i++)
                    names.add(((DataItem) list.get(i)).getName());

                Collections.sort(names, ModelSettings.getNameComparator());
                // Inserting after the sort keeps the no-grid entry at index 0 whatever the grid
                // names are.
                names.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
                owner.secondaryCombo.setModel(new DefaultComboBoxModel(names));
                if(selection != null && selection.length() > 0) {
                    owner.secondaryCombo.setSelectedItem(selection);
                    if(owner.secondaryCombo.getSelectedItem() == null) {
                        owner.secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
                // This text is reapplied even when its grid is gone, so the text can differ from
                // the selected item.
                if(text != null && text.length() > 0)
                    owner.secondaryCombo.setText(text);
                // With no grids the model holds only the no-grid entry, size 1, so both controls
                // are disabled; one grid gives size 2 and enables them.
                if(owner.secondaryCombo.getModel().getSize() < 2) {
                    owner.secondaryCombo.setEnabled(false);
                    owner.secondaryButton.setEnabled(false);
                } else {
                    owner.secondaryCombo.setEnabled(true);
                    owner.secondaryButton.setEnabled(true);
                }
            } catch(NullPointerException e) { }
            return;
        }
    }

}
