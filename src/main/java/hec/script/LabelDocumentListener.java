package hec.script;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * While the user types the label of a new script, its name, and the file named after it, follow
 * the label.
 */
final class LabelDocumentListener implements DocumentListener {
    final AbstractScriptEditor editor;

    LabelDocumentListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    private void labelChanged() {
        if (this.editor._editingExistingScript || !this.editor._labelDisplayText.isFocusOwner()) return;
        this.editor._scriptNameText.setText(this.editor._labelDisplayText.getText());
        this.editor.updateFileName();
    }

    public void insertUpdate(DocumentEvent e) {
        labelChanged();
    }

    public void removeUpdate(DocumentEvent e) {
        labelChanged();
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
