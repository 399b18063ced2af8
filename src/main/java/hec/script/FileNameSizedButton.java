/*
 * A labelled button that keeps its own preferred width but takes its preferred height from the
 * editor's file name text field, so both share one row height.
 */
package hec.script;

import java.awt.Dimension;

import javax.swing.JButton;

final class FileNameSizedButton extends JButton {
    final AbstractScriptEditor editor;

    FileNameSizedButton(AbstractScriptEditor ase, String label) {
        super(label);
        this.editor = ase;
    }

    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        ps.height = this.editor._fileNameText.getPreferredSize().height;
        return ps;
    }
}
