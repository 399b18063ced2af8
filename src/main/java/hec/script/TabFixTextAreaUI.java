/*
 * Rebinds Tab and Enter in the component's focused input map to two actions. Both find the start
 * of the caret's line with lineStart, which searches the document text before the offset for its
 * last newline.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Text area look for scripts: Tab inserts spaces up to the next tab stop, and Enter starts the new
 * line with the indentation of the line it ends, as Python blocks need.
 */
public class TabFixTextAreaUI extends BasicTextAreaUI {
    final ScriptEditorDialog dialog;

    public TabFixTextAreaUI(ScriptEditorDialog sed) {
        this.dialog = sed;
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        final JTextComponent text = getComponent();
        text.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "scriptTab");
        text.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "scriptNewline");
        text.getActionMap().put("scriptTab", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // On a read-only component the key does nothing.
                if (!text.isEditable()) return;
                int tabSize = text instanceof JTextArea ? ((JTextArea) text).getTabSize() : 4;
                // A tab character already in the line counts as a single column here.
                int column = text.getCaretPosition() - lineStart(text, text.getCaretPosition());
                StringBuffer spaces = new StringBuffer();
                // The do-while adds at least one space: with a tab size of 4, column 5 gets 3
                // spaces (to 8), and column 8 gets 4 (to 12).
                do spaces.append(' '); while ((column + spaces.length()) % tabSize != 0);
                text.replaceSelection(spaces.toString());
            }
        });
        text.getActionMap().put("scriptNewline", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!text.isEditable()) return;
                // A selection is replaced by the newline, and the indentation comes from the text
                // before the selection's start.
                int caret = text.getSelectionStart();
                int start = lineStart(text, caret);
                String line = text.getText().substring(start, caret);
                // Counts only the leading spaces and tabs, so a line that is all blanks passes its
                // whole length on.
                int indent = 0;
                while (indent < line.length() && (line.charAt(indent) == ' ' || line.charAt(indent) == '\t')) indent++;
                text.replaceSelection("\n" + line.substring(0, indent));
            }
        });
    }

    private static int lineStart(JTextComponent text, int offset) {
        try {
            // On the first line lastIndexOf gives -1, so the start is 0.
            String before = text.getDocument().getText(0, offset);
            return before.lastIndexOf('\n') + 1;
        } catch (BadLocationException e) {
            // An offset outside the document falls back to 0.
            return 0;
        }
    }
}
