package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for time offset panel.
 */
final class OffsetCheckListener implements ActionListener {
    /**
     * Panel that this listener is listening to and will perform actions on.
    */
    final TimeOffsetPanel panel;

    /**
     * Listener for the time offset panel.
     * @param panel the panel
     */
    OffsetCheckListener(TimeOffsetPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the offset check box is changed.
     * @param evt ignored.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The offset amount and unit combo follow the check box: changeable only while it is
        // ticked, and their values stay shown when locked.
        boolean selected = panel._specifyOffsetCheck.isSelected();
        panel._offsetAmtFld.setEditable(selected);
        panel._offsetCombo.setEnabled(selected);
    }

} // final class OffsetCheckListener
