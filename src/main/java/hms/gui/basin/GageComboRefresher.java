/*
 * Rebuilds the flow gage combo on the Swing event thread. The list starts with a "none" entry,
 * followed by every flow gage name from the time series manager, sorted by the model's name
 * comparator. The previous selection is kept if it still exists and replaced by the none entry if
 * it does not. The stored text then takes precedence, and the combo and chooser button are enabled
 * only when at least one real gage is listed.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;

/**
 * GageComboRefresher contains code for refreshing the gage combo.
 */

final class GageComboRefresher
    implements Runnable {
    GageComboRefresher(ElementSourceEditor pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // Both values are read before the model is replaced, because setModel would change the
        // selection.
        String oldValue = (String)owner.gageCombo.getSelectedItem();
        String storedValue = owner.gageCombo.getText();
        List gages = hms.model.data.DataCache.getTimeSeriesManager().getGages(hms.model.data.SeriesCategory.FLOW);
        Vector sortedGages = new Vector();
        int gageCount = gages.size();
        for(int i=0; i<gageCount; ++i){
            sortedGages.add(((hms.model.data.Gage)gages.get(i)).getName());
        }
        Collections.sort(sortedGages, hms.model.data.ModelSettings.getNameComparator());
        // The none entry is inserted after sorting, so it always stays at index 0.
        sortedGages.add(0, Messages.getMessage("ElementSource_FlowGage_None"));
        owner.gageCombo.setModel(new DefaultComboBoxModel(sortedGages));
        if(oldValue != null && oldValue.length() > 0){
            owner.gageCombo.setSelectedItem(oldValue);
            // If the old gage is no longer in the list, the none entry is selected and shown
            // instead.
            if(owner.gageCombo.getSelectedItem() == null){
                owner.gageCombo.setSelectedItem(Messages.getMessage("ElementSource_FlowGage_None"));
                owner.gageCombo.setText(Messages.getMessage("ElementSource_FlowGage_None"));
            }
        }else{
            owner.gageCombo.setSelectedItem(Messages.getMessage("ElementSource_FlowGage_None"));
            owner.gageCombo.setText(Messages.getMessage("ElementSource_FlowGage_None"));
        }
        // Text stored in the combo overrides the text set above.
        if(storedValue != null && storedValue.length() > 0){
            owner.gageCombo.setText(storedValue);
        }
        // A size of 1 means only the none entry is present, so no gage can be chosen; two gages
        // give a size of 3, which enables both controls.
        if(owner.gageCombo.getModel().getSize() < 2){
            owner.gageCombo.setEnabled(false);
            owner.gageChooserButton.setEnabled(false);
        }else{
            owner.gageCombo.setEnabled(true);
            owner.gageChooserButton.setEnabled(true);
        }
    }

    private final ElementSourceEditor owner;
}
