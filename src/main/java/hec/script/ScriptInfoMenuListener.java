package hec.script;

import hec.gui.CallActionListener;

/**
 * Prints the settings of the clicked button's script.
 */
final class ScriptInfoMenuListener extends CallActionListener {
    ScriptInfoMenuListener(ButtonFramePopupMouseListener bfpml) {
        super(() -> bfpml.frame.scriptInfo());
    }
}
