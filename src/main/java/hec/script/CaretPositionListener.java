/*
 * Whenever the caret moves, shows its line and column in the editor's position field, both counted
 * from 1, using the text area's line offset lookups.
 */
package hec.script;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretPositionListener implements CaretListener {
    final AbstractScriptEditor.ScriptTextArea textArea;

    CaretPositionListener(AbstractScriptEditor.ScriptTextArea ta) {
        this.textArea = ta;
    }

    public void caretUpdate(CaretEvent ce) {
        try {
            int pos = this.textArea.getCaretPosition();
            int lineNum = this.textArea.getLineOfOffset(pos);
            int lineStart = this.textArea.getLineStartOffset(lineNum);
            // The column is the caret's distance from the start of its line; for example, offset
            // 14 on line index 2 starting at offset 10 shows "3:5".
            int colNum = pos - lineStart;
            this.textArea.editor._positionField.setText((lineNum + 1) + ":"
                    + (colNum + 1));
        } catch (Exception e) {
            System.out.println(e);
            this.textArea.editor._positionField.setText("");
        }
    }
}
