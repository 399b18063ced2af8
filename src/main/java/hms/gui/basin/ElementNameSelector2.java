package hms.gui.basin;

/**
 * Applies a name to secondaryNameBox. It does nothing once the panel is disposed.
 */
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

        // A null or empty name, or one that leaves no selection, shows the "None" entry instead.
        if ((selectedName != null) && (selectedName.length() > 0)) {
            panel.secondaryNameBox.setSelectedItem(selectedName);
            panel.secondaryNameBox.setText(selectedName);
            if (panel.secondaryNameBox.getSelectedItem() == null) {
                panel.secondaryNameBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
                panel.secondaryNameBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            }
        } else {
            panel.secondaryNameBox.setSelectedItem(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
            panel.secondaryNameBox.setText(hms.Messages.getMessage("ElementOptions_No_Observed_Name"));
        }
    }
}
