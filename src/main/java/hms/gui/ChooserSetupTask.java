/*
 * Builds and shows a modal chooser dialog. It picks a localized title from the dialog's mode and
 * lays out the center and button panels the dialog builds. It then preselects the table row whose
 * key matches the combo box text, and sizes and shows the dialog. It reads and writes the dialog's
 * mode, choices, combo and table fields, so those must be set before it runs.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

import hms.Messages;
import hms.model.data.ModelSettings;

final class ChooserSetupTask implements Runnable {
    final GageChooserDialog dialog;
    private final GageChooserDialog panelOwner;

    ChooserSetupTask(GageChooserDialog dialog, GageChooserDialog panelOwner) {
        this.dialog = dialog;
        this.panelOwner = panelOwner;
    }

    @Override
    public void run() {
        String title = null;
        // A mode below 0 or above 7 is replaced by MODE_BASIN before the title is chosen, and the
        // stored field is changed as well.
        if (dialog.mode < 0 || dialog.mode > 7) {
            dialog.mode = GageChooserDialog.MODE_BASIN;
        }
        if (dialog.mode == GageChooserDialog.MODE_BASIN) {
            title = Messages.getMessage("MChooser_Basin_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_MET) {
            title = Messages.getMessage("MChooser_Met_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_CONTROL) {
            title = Messages.getMessage("MChooser_Control_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_RUN) {
            title = Messages.getMessage("MChooser_Run_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_GAGE) {
            title = Messages.getMessage("MChooser_Gage_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_PD) {
            title = Messages.getMessage("MChooser_PD_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_GRID) {
            title = Messages.getMessage("MChooser_Grid_Title");
        } else if (dialog.mode == GageChooserDialog.MODE_ELEMENT) {
            title = Messages.getMessage("MChooser_Element_Title");
        }
        dialog.setTitle(title);
        // With a null or empty choices map the dialog gets only its title and is never laid out or
        // shown.
        if (dialog.choices == null || dialog.choices.size() < 1) {
            return;
        }
        JPanel centerPanel = dialog.buildCenterPanel(panelOwner);
        JPanel buttonPanel = dialog.buildButtonPanel();
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(centerPanel, "Center");
        contentPane.add(buttonPanel, "South");
        // Row 0 stays selected when no key matches. When several keys match, the last one wins
        // because the index is overwritten. Example: keys A, B, C with combo text B give row 1.
        int selectedIndex = 0;
        String stringValue = dialog.combo.getSelectedItem().toString();
        int n = 0;
        // preselect the row whose key matches the combo box selection
        for (Map.Entry entry : (Set<Map.Entry>) dialog.choices.entrySet()) {
            if (ModelSettings.getNameMatcher().equals((String)entry.getKey(), stringValue)) {
                selectedIndex = n;
            }
            ++n;
        }
        dialog.table.changeSelection(selectedIndex, 0, false, false);
        dialog.getRootPane().setDefaultButton((JButton)buttonPanel.getComponent(0));
        dialog.setSize(440, 340);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(dialog.getParent());
        // setVisible comes last because on a modal dialog it blocks until the dialog is closed.
        dialog.setVisible(true);
    }
}
