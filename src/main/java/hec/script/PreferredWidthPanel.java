/*
 * A panel whose preferred width follows the editor's line-number width and whose preferred height
 * is fixed at 1 pixel.
 */
package hec.script;

import java.awt.Dimension;

import javax.swing.JPanel;

final class PreferredWidthPanel extends JPanel {
    final AbstractScriptEditor editor;

    PreferredWidthPanel(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public Dimension getPreferredSize() {
        return new Dimension(this.editor.lineNumbers.getPreferredWidth(), 1);
    }
}
