package hms.gui.editor;

import hms.Hms;
import hms.gui.ClipboardComponent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.lang.Modifiable;

/**
 * This class extends JSpinner with the following convenience features: 1. A
 * modified highlight is turned on when the int value in the spinner differs
 * from its initial value. 2. Implements the ClipboardComponent operations.
 */

public class ModifiableSpinner
    extends JSpinner
    implements ClipboardComponent, FocusListener, ChangeListener, Modifiable
{

    // Implementation of Modifiable
    protected boolean modified;

    // Integer value when created
    protected int initialValue;

    /**
     * Foreground of the editor text field while the value differs from initialValue; black is used
     * otherwise.
     */
    protected Color modifiedColor = Color.blue;

    public ModifiableSpinner(SpinnerNumberModel model) {
        super(model);
        // Listen to spinner, recalc highlight when value changes
        addChangeListener(this);
        // Listen to focus for clipboard operations
        ((DefaultEditor) getEditor()).getTextField().addFocusListener(this);
        // Receive key events
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        modified = false;
        // The model's value must be an Integer, or this cast throws ClassCastException.
        initialValue = ((Integer) model.getValue()).intValue();
    } // constructor


    public ModifiableSpinner() {
        super();
        // Listen to spinner, recalc highlight when value changes
        addChangeListener(this);
        // Listen to focus for clipboard operations
        ((DefaultEditor) getEditor()).getTextField().addFocusListener(this);
        // Receive key events
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        modified = false;
        // A default JSpinner starts its number model at 0, so this baseline matches the starting
        // value and the spinner opens unhighlighted.
        initialValue = 0;
    } // constructor


    public void setRange(int min, int max) {
        SpinnerNumberModel model = (SpinnerNumberModel) getModel();
        // Bounds are stored as Integer so the casts in setInitialValue hold. Neither bound is
        // checked against the other.
        model.setMaximum(new Integer(max));
        model.setMinimum(new Integer(min));
    }


    /**
     * The only place that sets the highlight and the modified flag. Both follow from comparing
     * against initialValue.
     */
    public void updateHighlight(int value) {
        if (initialValue != value) {
            ((DefaultEditor) getEditor()).getTextField()
                .setForeground(modifiedColor);
            repaint();
            modified = true;
        }
        else {
            ((DefaultEditor) getEditor()).getTextField()
                .setForeground(Color.black);
            repaint();
            modified = false;
        }
    }


    /**
     * Requires the model's number to be an Integer.
     */
    public void updateHighlight() {
        updateHighlight(((Integer) ((SpinnerNumberModel) getModel())
            .getNumber()).intValue());
    }


    // implementing interface Modifiable
    public boolean isModified() {
        return modified;
    }


    // implementing interface Modifiable:
    public void setModified(boolean unmodified) {
        // The argument is stored as given, so passing true marks the spinner modified.
        modified = unmodified;
    }


    /**
     * @param initialValue
     *            The initialValue to set.
     */
    public void setInitialValue(int initialValue) {
        Integer value = new Integer(initialValue);
        SpinnerNumberModel model = (SpinnerNumberModel) getModel();
        Integer maxModel = (Integer) model.getMaximum();
        // An unbounded model gets default bounds of 0 to 99 before the range check. For example,
        // setInitialValue(150) on such a model installs those bounds and then throws.
        if (maxModel == null) {
            maxModel = new Integer(99);
            model.setMaximum(maxModel);
        }
        Integer minModel = (Integer) model.getMinimum();
        if (minModel == null) {
            minModel = new Integer(0);
            model.setMinimum(minModel);
        }
        // Both bounds are inclusive. With 0 to 99, both 0 and 99 are accepted.
        if ((minModel.compareTo(value) <= 0)
            && (maxModel.compareTo(value) >= 0)) {
            this.initialValue = initialValue;
            // Recompares the current value with the new baseline. If they are equal, the highlight
            // and the flag are cleared.
            updateHighlight();
        }
        else {
            throw new IllegalArgumentException("Initial value out of range");
        }
    }


    // //////// Implements ChangeListener //////////////
    /**
     * Listens to spinner changes, like selection of an new item in the list.
     */
    public void stateChanged(ChangeEvent e) {
        updateHighlight();
    }


    // process KeyEvents
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_TYPED) {
            char ch = e.getKeyChar();
            switch (ch) {
                // A typed Ctrl+letter arrives as the letter code masked to its low five bits. For
                // example, 'C' is 0x43, and 0x43 & 0x1f is 3.
                case (KeyEvent.VK_C & 0x1f):
                // control-C
                break;
                case (KeyEvent.VK_X & 0x1f):
                // control-X
                break;
                case (KeyEvent.VK_V & 0x1f):
                // control-V
                break;
                default:
                    // ch is not Control-C, Control-X or Control-V
                    super.processKeyEvent(e);
            } // switch
        } // if key typed
        else {
            // Non-typed key events reach the superclass here.
            super.processKeyEvent(e);
        }
    }


    // //////// Implements Clipboard operations //////////////

    // interface ClipboardComponent
    public boolean canCopy() {
        return true;
    }


    // interface ClipboardComponent
    public boolean canCut() {
        return true;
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
        // A null transferable only beeps and leaves the value unchanged.
        if (t == null) {
            getToolkit().beep();
            return;
        }
        try {
            String selection = (String) t
                .getTransferData(DataFlavor.stringFlavor);
            // Only a whole decimal integer, with an optional sign, is accepted. On an unsupported
            // flavor, an I/O failure or unparsable text, the value is silently left as it was.
            Integer selectionValue = Integer.valueOf(selection);
            ((SpinnerNumberModel) getModel()).setValue(selectionValue);
        } catch (UnsupportedFlavorException bad) {
        }
        catch (IOException bad) {
        }
        catch (NumberFormatException bad) {
        }
    }


    // interface ClipboardComponent
    public void copy(Clipboard c) {
        // Copies the value as decimal text, with the main frame as clipboard owner.
        Integer contents = (Integer) getValue();
        c.setContents(new StringSelection(contents.toString()), Hms
            .hmsFrame());
    }


    // interface ClipboardComponent
    public void cut(Clipboard c) {
        // Cut only copies; the spinner keeps its value.
        copy(c);
    }


    // //////// Implements FocusListener //////////////

    public void focusGained(FocusEvent e) {
        // Makes this spinner the main frame's foreground component whenever its editor gains
        // focus.
        Hms.hmsFrame().setCurrentSelection(this);
    }


    public void focusLost(FocusEvent e) {
    }
} // ModifiableSpinner
