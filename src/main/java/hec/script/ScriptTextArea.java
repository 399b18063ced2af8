/*
 * Text area for script text that asks the owning builder panel for tooltip text at each mouse
 * position and always reports a tab size of 4, whatever tab size was set.
 */
package hec.script;

import java.awt.event.MouseEvent;

import rma.awt.RmaJTextArea;

final class ScriptTextArea
extends RmaJTextArea {
    final AbstractScriptBuilderPanel panel;

    ScriptTextArea(AbstractScriptBuilderPanel panel, int rows, int columns) {
        super(rows, columns);
        this.panel = panel;
    }

    public String getToolTipText(MouseEvent mouseEvent) {
        return this.panel.getScriptTextToolTip(mouseEvent);
    }

    public int getTabSize() {
        return 4;
    }
}
