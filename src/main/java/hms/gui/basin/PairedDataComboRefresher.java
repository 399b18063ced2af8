/*
 * Refills the owner's paired data combo with the names of every percent graph table, sorted by the
 * model's name comparator and headed by a localized no-graph entry, then restores the earlier
 * choice. The previous selection is reselected when the combo accepts it, and a miss or an empty
 * selection falls back to the no-graph entry. The owner's updateState runs at the end so its state
 * follows the new choice.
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

final class PairedDataComboRefresher implements Runnable {
    final GridPanel owner;
    PairedDataComboRefresher(GridPanel owner) {
        this.owner = owner;
    }
    public void run() {
        if(owner.disposed)
            return;
        // Selection and text are read before setModel swaps out the model that holds them.
        String selection = (String) owner.pairedDataCombo.getSelectedItem();
        String text = owner.pairedDataCombo.getText();
        List list = DataCache.getPairedDataManager().getTables(PairedDataType.PERCENT_GRAPH);
        Vector names = new Vector(list.size());
        for(int i = 0; i < list.size(); i++)
            names.add(((PairedDataTable) list.get(i)).getName());

        Collections.sort(names, ModelSettings.getNameComparator());
        // The no-graph entry is inserted after sorting so it stays at index 0; tables B and A give
        // no-graph, A, B.
        names.add(0, Messages.getMessage("TSG_No_Sgraph_Name"));
        owner.pairedDataCombo.setModel(new DefaultComboBoxModel(names));
        if(selection != null && selection.length() > 0) {
            owner.pairedDataCombo.setSelectedItem(selection);
            // A null selection here means the old name was not accepted, so both selection and
            // text fall back together.
            if(owner.pairedDataCombo.getSelectedItem() == null) {
                owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
                owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
            }
        } else {
            owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
            owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
        }
        // A non-empty earlier value is reapplied last, unless it is no longer in the list.
        if(text != null && text.length() > 0 && names.contains(text))
            owner.pairedDataCombo.setText(text);
        owner.updateState();
    }
}
