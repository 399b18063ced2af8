package hec.script;

import rma.awt.RmaJTextField;

final class AlwaysEnabledTextField
extends RmaJTextField {
    final AbstractScriptBuilderPanel panel;

    AlwaysEnabledTextField(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    // Only disabling is passed on; requests to enable are ignored.
    public void setEnabled(boolean enabled) {
        if (!enabled)
            super.setEnabled(enabled);
    }
}
