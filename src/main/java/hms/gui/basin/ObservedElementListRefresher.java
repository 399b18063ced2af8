/*
 * Rebuilds the choices of the panel's observedBox from the stage gages in the time-series manager
 * while keeping what the user had. The old selection and typed text are read first. A fresh sorted
 * model with the no-observed placeholder on top then replaces the old one, and the selection and
 * text are put back. It ends by asking the panel to update its selectors, and stops early if the
 * panel is disposed or the box is null.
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

final class ObservedElementListRefresher implements Runnable {

    final ElementOptionsView panel;

    ObservedElementListRefresher(ElementOptionsView eop) {
        this.panel = eop;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        if (panel.observedBox != null) {
            String selectedName = (String) panel.observedBox.getSelectedItem();
            String currentText = panel.observedBox.getText();

            List gages = DataCache.getTimeSeriesManager().getGages(SeriesCategory.STAGE);
            int size = gages.size();
            Vector gageList = new Vector();
            for (int i = 0; i < size; i++) {
                Gage g = (Gage) gages.get(i);
                String name = g.getName();
                gageList.add(name);
            }

            // Sorting happens before the placeholder is inserted at index 0, so it stays first
            // whatever the comparator does; gages named B and A give [placeholder, A, B].
            Collections.sort(gageList, ModelSettings.getComparator());
            gageList.add(0, hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            ComboBoxModel comboBoxmodel = new DefaultComboBoxModel(gageList);
            panel.observedBox.setModel(comboBoxmodel);
            if ((selectedName != null) && (selectedName.length() > 0)) {
                panel.observedBox.setSelectedItem(selectedName);
                if (panel.observedBox.getSelectedItem() == null) {
                    panel.observedBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                    panel.observedBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                }
            } else {
                panel.observedBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                panel.observedBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            }
            // Restoring the captured text last lets non-empty typed text win over the placeholder
            // text set just above.
            if (currentText != null && currentText.length() > 0) {
                panel.observedBox.setText(currentText);
            }
            panel.updateSelectors();
        }
    }
}
