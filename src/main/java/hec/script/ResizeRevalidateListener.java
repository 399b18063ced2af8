/*
 * When the watched component is resized, revalidates the scroll sync bar and then the text panel
 * so that both lay out again for the new size.
 */
package hec.script;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

final class ResizeRevalidateListener extends ComponentAdapter {
    final AbstractScriptEditor editor;

    private final ScrollSyncBar syncBar;

    private final JPanel textPanel;

    ResizeRevalidateListener(AbstractScriptEditor ase, ScrollSyncBar ssb,
            JPanel textPanel) {
        this.editor = ase;
        this.syncBar = ssb;
        this.textPanel = textPanel;
    }

    public void componentResized(ComponentEvent e) {
        this.syncBar.revalidate();
        this.textPanel.revalidate();
    }
}
