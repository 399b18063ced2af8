/*
 * Applies a saved gage name to the panel's observed-flow combo box when run, setting both the
 * selection and the displayed text. A null or empty name selects the localized no-observed
 * placeholder instead. It does nothing once the panel is marked disposed.
 */
package hms.gui.basin;

final class ElementNameSelector implements Runnable {

    final ElementOptionsView panel;
    private final String selectedName;

    ElementNameSelector(ElementOptionsView elementOptionsView, String selectedName) {
        this.panel = elementOptionsView;
        this.selectedName = selectedName;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        if ((selectedName != null) && (selectedName.length() > 0)) {
            panel.observedFlowBox.setSelectedItem(selectedName);
            panel.observedFlowBox.setText(selectedName);
            // If selecting the name still leaves no selected item, both selection and text fall
            // back to the placeholder.
            if (panel.observedFlowBox.getSelectedItem() == null) {
                panel.observedFlowBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                panel.observedFlowBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            }
        } else {
            panel.observedFlowBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            panel.observedFlowBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
        }
    }
}
