package hms.gui.editor;

import hms.Hms;
import hms.gui.ClipboardComponent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;

/**
 * This class extends JComboBox with the following convenience features: 1. A
 * modified highlight is turned on when the selected String differs from the
 * initial text. 2. Implements the ClipboardComponent operations.
 */

public class ModifiableComboBox
    extends JComboBox
    implements ClipboardComponent, Modifiable
{

    // Implementation of Modifiable
    protected boolean modified;

    // String when created
    protected String text;

    // maximum length of Text, in chars
    protected int maxLength;

    /**
     * Foreground used while the selection differs from text; black is used otherwise.
     */
    protected Color modifiedColor;


    public ModifiableComboBox() {
        super();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // Enabling focus events lets processFocusEvent see them without registering a listener.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        setEditable(false);
        modified = false;
        text = "";
        // Default length limit when none is given.
        maxLength = 1024;
        modifiedColor = Color.blue;
    } // constructor


    public ModifiableComboBox(Vector items) {
        super(items);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        setEditable(false);
        modified = false;
        text = "";
        maxLength = 1024;
        modifiedColor = Color.blue;
    }


    public ModifiableComboBox(int maxLength) {
        super();
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        setEditable(false);
        modified = false;
        text = "";
        this.maxLength = maxLength;
        modifiedColor = Color.blue;
    }


    public void setSelectedItem(Object value) {
        super.setSelectedItem(value);
        // A null selection leaves the highlight unchanged. updateHighlight would fail on null
        // because it calls compareTo on the item.
        if (value != null) {
            updateHighlight(value);
        }
    }


    public void updateHighlight(Object item) {
        // Items must be Strings, or this cast throws ClassCastException.
        if (((String) item).compareTo(text) != 0) {
            setForeground(modifiedColor);
            modified = true;
        }
        else {
            setForeground(Color.black);
            modified = false;
        }
    }


    // implementing interface Modifiable
    public boolean isModified() {
        return modified;
    }


    // implementing interface Modifiable:
    public void setModified(boolean unmodified) {
        // The argument is stored as given, so passing true marks the box modified.
        modified = unmodified;
    }


    /**
     * @return Returns the text.
     */
    public String getText() {
        return text;
    }


    /**
     * @param text
     *            The text to set.
     */
    public void setText(String text) {
        this.text = text;
        try {
            if (this.text.length() > 0) {
                // The highlight is computed from the baseline itself. A non-empty text therefore
                // always clears the highlight and the flag, while an empty text leaves them as
                // they were.
                updateHighlight((Object) (this.text));
            }
        } catch (NullPointerException x) {
            // Null initialization
        }
    }


    public void setLimitedText(String limitedText) {
        // impose length limit
        if (limitedText.length() > maxLength) {
            // Keeps maxLength characters. With maxLength 5, "abcdefg" becomes "abcde".
            limitedText = limitedText.substring(0, maxLength);
        }
        // Writes into the editor even though the box is not editable, then highlights against the
        // clipped text.
        super.getEditor().setItem(limitedText);
        updateHighlight((Object) limitedText);
    }


    /**
     * Return content of text field as tool tip if extends past the end of the
     * box.
     * 
     * @return the string to display as the tool tip
     * @see JComponent#getToolTipText
     */
    public String getToolTipText() {
        String contents = (String) getSelectedItem();
        FontMetrics metrics = getFontMetrics(getFont());
        // The tooltip shows the full item only when its rendered width exceeds the box; otherwise
        // there is no tooltip.
        if (metrics.stringWidth(contents) > getWidth()) {
            return contents;
        }
        else {
            return null;
        }
    }


    // process KeyEvents
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_TYPED) {
            String selectedString = (String) getSelectedItem();
            char ch = e.getKeyChar();
            // Every typed key first rewrites the editor with the clipped selected item.
            if (selectedString != null) {
                setLimitedText(selectedString);
            }
            switch (ch) {
                // Control characters are the letter code masked to five bits; for example, 'V'
                // (0x56) becomes 22.
                case (KeyEvent.VK_C & 0x1f):
                // control-C: Copy
                Clipboard clipboard = getToolkit().getSystemClipboard();
                String selection = getSelectedItem().toString();
                clipboard.setContents(new StringSelection(selection), Hms
                    .hmsFrame());
                break;
                case (KeyEvent.VK_X & 0x1f):
                // control-X: Cut
                break;
                case (KeyEvent.VK_V & 0x1f):
                // control-V: Paste
                Transferable transferable = getToolkit().getSystemClipboard()
                    .getContents(Hms.hmsFrame());

                try {
                    String pasted = (String) transferable
                        .getTransferData(DataFlavor.stringFlavor);
                    // Pasting selects an existing item only on an exact match. Unknown text is
                    // ignored, and the model must be a DefaultComboBoxModel.
                    int selectionIndex = ((DefaultComboBoxModel) getModel())
                        .getIndexOf(pasted);
                    if (selectionIndex >= 0) {
                        setSelectedIndex(selectionIndex);
                    }
                }
                catch (UnsupportedFlavorException bad) {
                }
                catch (IOException veryBad) {
                }
                break;
                default:
                    // ch is not Control-C, Control-X or Control-V
                    switch (ch) {
                        default:
                            // impose length limit
                            if (selectedString != null && selectedString.length() >= maxLength) {
                                getToolkit().beep();
                                setLimitedText(selectedString.substring(0, maxLength));
                            }
                            break;
                        // Backspace: no length limit
                        case (8):
                            break;
                    }
                    break;
            }
        } // if key typed

        // Every key event reaches the superclass here.
        super.processKeyEvent(e);
    }


    // process FocusEvents
    public void processFocusEvent(FocusEvent e) {
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            try {
                // A NullPointerException while registering with the frame is swallowed so that
                // focus processing still continues.
                Hms.hmsFrame().setCurrentSelection(this);
            } // try
            catch (NullPointerException x) {
            }
        } // if focus gained

        super.processFocusEvent(e);
    }


    // //////// Implements Clipboard operations //////////////

    // interface ClipboardComponent
    public boolean canCopy() {
        return true;
    }


    // interface ClipboardComponent
    public boolean canCut() {
        // Cutting from a fixed item list is not offered; cut below does nothing.
        return false;
    }


    // interface ClipboardComponent
    public boolean canPaste(Transferable t) {
        boolean success = false;
        if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            success = true;
        }
        return success;
    }


    // interface ClipboardComponent
    public void paste(Transferable t) {
        if (t == null) {
            getToolkit().beep();
            return;
        }
        try {
            String selection = (String) t
                .getTransferData(DataFlavor.stringFlavor);
            int selectionIndex = ((DefaultComboBoxModel) getModel())
                .getIndexOf(selection);
            // Same exact-match rule as keyboard paste.
            if (selectionIndex >= 0) {
                setSelectedIndex(selectionIndex);
            }
        }
        catch (UnsupportedFlavorException bad) {
        }
        catch (IOException alsoBad) {
        }
    }


    // interface ClipboardComponent
    public void copy(Clipboard c) {
        // Copies the selected item's text, with the main frame as clipboard owner.
        String selection = getSelectedItem().toString();
        c.setContents(new StringSelection(selection), Hms.hmsFrame());
    }


    // interface ClipboardComponent
    public void cut(Clipboard c) {
        // Cutting is not supported
    }
} // ModifiableComboBox
