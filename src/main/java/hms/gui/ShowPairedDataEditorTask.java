/*
 * Shows the MetEditor cached in pairedDataEditor. Unlike the project-based editors, it is built
 * from DataCache's paired data manager, then positioned relative to the main window and given a
 * StateDialogListener.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.MetEditor;
import hms.model.data.DataCache;

final class ShowPairedDataEditorTask implements Runnable {
    final MainFrame owner;

    ShowPairedDataEditorTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pairedDataEditor != null) {
            owner.pairedDataEditor.setVisible(true);
        } else {
            owner.pairedDataEditor = new MetEditor(DataCache.getPairedDataManager());
            owner.pairedDataEditor.setLocationRelativeTo(Hms.hmsFrame());
            owner.pairedDataEditor.addWindowListener(new StateDialogListener(this));
            owner.pairedDataEditor.setVisible(true);
        }
    }
}
