/*
 * Applies a saved gage name to the panel's observedBox when run, updating selection and text
 * together. A null or empty name puts the localized no-observed placeholder in both. A disposed
 * panel is left untouched.
 */
package hms.gui.basin;

final class ElementNameSelector2 implements Runnable {

    final ElementOptionsView panel;
    private final String selectedName;

    ElementNameSelector2(ElementOptionsView elementOptionsView, String selectedName) {
        this.panel = elementOptionsView;
        this.selectedName = selectedName;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        if ((selectedName != null) && (selectedName.length() > 0)) {
            panel.observedBox.setSelectedItem(selectedName);
            panel.observedBox.setText(selectedName);
            // A null selected item after choosing the name means the name was not taken, so the
            // placeholder replaces it in selection and text.
            if (panel.observedBox.getSelectedItem() == null) {
                panel.observedBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                panel.observedBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            }
        } else {
            panel.observedBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            panel.observedBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
        }
    }
}
