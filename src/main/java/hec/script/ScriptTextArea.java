package hec.script;

import java.awt.event.MouseEvent;

import rma.awt.RmaJTextArea;

final class ScriptTextArea
extends RmaJTextArea {
    final AbstractScriptBuilderPanel panel;

    ScriptTextArea(AbstractScriptBuilderPanel abstractScriptBuilderPanel, int n, int n2) {
        super(n, n2);
        this.panel = abstractScriptBuilderPanel;
    }

    public String getToolTipText(MouseEvent mouseEvent) {
        return this.panel.getScriptTextToolTip(mouseEvent);
    }

    public int getTabSize() {
        return 4;
    }
}
