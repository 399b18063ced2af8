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

/**
 * Reloads the tertiary combo with the temperature grid names and restores the earlier choice where
 * possible.
 */
final   class TertiaryComboModelRefresher implements Runnable {
    final ComboPanel owner;
     TertiaryComboModelRefresher(ComboPanel owner) {
        this.owner = owner;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                // Selection and value are read before setModel, which replaces the model and drops
                // its selection.
                String s = (String) owner.tertiaryCombo.getSelectedItem();
                String s1 = owner.tertiaryCombo.getText();
                List list = DataCache.getGrids(ParameterType2.temperature);
                Vector vector = new Vector();
                for(int i = 0; i < list.size(); i++)
                    vector.add(((DataItem) list.get(i)).getName());

                Collections.sort(vector, ModelSettings.getNameComparator());
                // Inserted after sorting so that the no-grid entry always stays first.
                vector.add(0, Messages.getMessage("GridPriestTaylorET_NoGrid"));
                owner.tertiaryCombo.setModel(new DefaultComboBoxModel(vector));
                if(s != null && s.length() > 0) {
                    owner.tertiaryCombo.setSelectedItem(s);
                    // An earlier selection that is no longer in the list falls back to the no-grid
                    // entry.
                    if(owner.tertiaryCombo.getSelectedItem() == null) {
                        owner.tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
                // A non-empty earlier value is reapplied last and overrides any fallback value set
                // above.
                if(s1 != null && s1.length() > 0)
                    owner.tertiaryCombo.setText(s1);
                // Size below 2 means only the no-grid entry exists, so the combo and its button
                // are disabled. Example: zero grids gives size 1.
                if(owner.tertiaryCombo.getModel().getSize() < 2) {
                    owner.tertiaryCombo.setEnabled(false);
                    owner.tertiaryButton.setEnabled(false);
                } else {
                    owner.tertiaryCombo.setEnabled(true);
                    owner.tertiaryButton.setEnabled(true);
                }
            } catch(NullPointerException nullpointerexception) { }
            return;
        }
    }

}
