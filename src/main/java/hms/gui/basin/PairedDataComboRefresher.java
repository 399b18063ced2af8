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

/**
 * Reloads the paired data combo with percent graph table names, keeping the earlier choice where
 * it still exists.
 */
final class PairedDataComboRefresher implements Runnable {
    final GridPanel owner;
    PairedDataComboRefresher(GridPanel owner) {
        this.owner = owner;
    }
    public void run() {
        if(owner.disposed)
            return;
        // Both are read before setModel replaces the model and drops its selection.
        String s = (String) owner.pairedDataCombo.getSelectedItem();
        String s1 = owner.pairedDataCombo.getText();
        List list = DataCache.getPairedDataManager().getTables(PairedDataType.PERCENT_GRAPH);
        Vector vector = new Vector(list.size());
        for(int i = 0; i < list.size(); i++)
            vector.add(((PairedDataTable) list.get(i)).getName());

        Collections.sort(vector, ModelSettings.getNameComparator());
        // Added after sorting so that the no-selection entry stays first.
        vector.add(0, Messages.getMessage("TSG_No_Sgraph_Name"));
        owner.pairedDataCombo.setModel(new DefaultComboBoxModel(vector));
        if(s != null && s.length() > 0) {
            owner.pairedDataCombo.setSelectedItem(s);
            // An earlier name that is no longer in the list falls back to the no-selection entry.
            if(owner.pairedDataCombo.getSelectedItem() == null) {
                owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
                owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
            }
        } else {
            owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
            owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
        }
        // A non-empty earlier value is reapplied last, unless it is no longer in the list.
        if(s1 != null && s1.length() > 0 && vector.contains(s1))
            owner.pairedDataCombo.setText(s1);
        // Runs after the model and value are settled, so the panel state reflects them.
        owner.updateState();
    }
}
