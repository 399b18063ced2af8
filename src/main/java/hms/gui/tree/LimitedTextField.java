package hms.gui.tree;

import java.awt.event.KeyEvent;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;

import hms.model.data.FieldTypes;

/** Lets any numeric or text value into field if max length is not
 * exceeded.
 */
public class LimitedTextField
    extends DefaultTreeCellEditor.DefaultTextField
{
    public LimitedTextField(NodeCellEditor owner, Border border)
    {
        // DefaultTextField is an inner class of DefaultTreeCellEditor, so it needs the owning
        // editor as its enclosing instance.
        owner.super(border);
        this.owner = owner;

        enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK);
    }

    /** Restricts key stroke input to allow any numeric value or text up to max
     * length
     * @param e a <code>KeyEvent</code>
     */
    public void processKeyEvent(KeyEvent e)
    {
        if (e.getID() == KeyEvent.KEY_TYPED
            && e.getKeyCode() != KeyEvent.VK_COPY
            && e.getKeyCode() != KeyEvent.VK_CUT
            && e.getKeyCode() != KeyEvent.VK_PASTE)
        {
            if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE
                && e.getKeyChar() != KeyEvent.VK_DELETE)
            {
                char[] keys = new char[1];
                keys[0] = e.getKeyChar();
                String prev = getText();
                // This is the current text length, not the maximum.
                int limit = prev.length();
                int caret = getCaretPosition();
                String result = prev.substring(0, caret)
                    .concat(new String(keys));
                if (caret < limit)
                {
                    result = result.concat(prev.substring(caret, limit));
                }

                // Example with a limit of 4: the text "abcd" with the caret at 1 and "x" typed
                // becomes "axbc". The last character is pushed out.
                if (limit >= FieldTypes.textLimit.getLength())
                {
                    // Cannot insert, so beep.
                    getToolkit().beep();

                    result = result.substring(0,
                        FieldTypes.textLimit.getLength());

                    setText(result);

                    // The caret moves past the typed character, as a normal insert would.
                    setCaretPosition(Math.min(caret + 1, result.length()));

                    e.consume();
                }
                else
                {
                    super.processKeyEvent(e);
                }
            }
            else
            {
                super.processKeyEvent(e);
            }
        }
        else
        {
            super.processKeyEvent(e);
        }
    }

    final NodeCellEditor owner;
}
