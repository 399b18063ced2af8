/*
 * Refreshes the panel's observedFlowBox from the flow gages held by the time-series manager,
 * preserving the user's choice. Selection and text are captured, then a new model of sorted gage
 * names headed by the no-observed placeholder is installed. The old selection is re-applied, with
 * the placeholder as fallback. The panel's selectors are updated afterward; a disposed panel or a
 * missing box stops the run early.
 */
package hms.gui.basin;

import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

final class ObservedElementListRefresher2 implements Runnable {

    final ElementOptionsView panel;

    ObservedElementListRefresher2(ElementOptionsView eop) {
        this.panel = eop;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        if (panel.observedFlowBox != null) {
            // Both values are read before setModel, because the new DefaultComboBoxModel starts
            // with its first entry, the placeholder, selected.
            String selectedName = (String) panel.observedFlowBox.getSelectedItem();
            String currentText = panel.observedFlowBox.getText();

            List gages = DataCache.getTimeSeriesManager().getGages(SeriesCategory.FLOW);
            int size = gages.size();
            Vector gageList = new Vector();
            for (int i = 0; i < size; i++) {
                Gage g = (Gage) gages.get(i);
                String name = g.getName();
                gageList.add(name);
            }

            Collections.sort(gageList, ModelSettings.getComparator());
            gageList.add(0, hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            ComboBoxModel comboBoxmodel = new DefaultComboBoxModel(gageList);
            panel.observedFlowBox.setModel(comboBoxmodel);
            if ((selectedName != null) && (selectedName.length() > 0)) {
                panel.observedFlowBox.setSelectedItem(selectedName);
                if (panel.observedFlowBox.getSelectedItem() == null) {
                    panel.observedFlowBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                    panel.observedFlowBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                }
            } else {
                panel.observedFlowBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                panel.observedFlowBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            }
            // Typed text captured earlier is put back after the fallback, so a non-empty entry
            // overrides the placeholder text.
            if (currentText != null && currentText.length() > 0) {
                panel.observedFlowBox.setText(currentText);
            }
            panel.updateSelectors();
        }
    }
}
