/*
 * Plain text document that switches between insert and overtype. Registered as a KeyListener, it
 * flips the mode when the Insert key is released with no modifiers, and it notifies
 * InsertModeChangedListeners. In overtype mode, insertString first removes as many existing
 * characters from the offset as the new text is long, never past the end, and then inserts.
 */
package rma.awt.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import rma.awt.event.InsertModeChangedListener;

public class ToggleInsertDocument extends PlainDocument implements KeyListener {

    private boolean insertMode = true;

    public void keyPressed(KeyEvent ke){
    }
    public void keyReleased(KeyEvent ke){
        // Requiring zero modifiers means Shift+Insert or Ctrl+Insert leave the mode unchanged.
        if(ke.getKeyCode() == KeyEvent.VK_INSERT &&
            ke.getModifiers() == 0){
                toggleInsertMode();
        }
    }
    public void keyTyped(KeyEvent ke){
    }

    public boolean isInsertMode(){
        return this.insertMode;
    }

    public void toggleInsertMode(){
        this.insertMode = !insertMode;
        fireInsertModeChanged();
    }

    public void insertString(int offset, String str, AttributeSet a)
        throws BadLocationException{
        if(this.insertMode == false){
            // check to see where insert begins and overlap the 
            // appropriate number of characters.
            int length = getLength();
            // At the end of the text nothing is overwritten, so the insert simply appends.
            if(offset < length){
                int overlap = length - offset;
                int insertLength = str.length();
                // With text abcde, offset 3 and str XYZ, overlap is 2, so de is removed and the
                // result is abcXYZ.
                remove(offset,(insertLength > overlap ? overlap : insertLength));
            }
        }
        super.insertString(offset,str,a);
    }

    public void addInsertModeChangedListener(InsertModeChangedListener listener){
        listenerList.add(InsertModeChangedListener.class,listener);
    }

    protected void fireInsertModeChanged(){
        EventListener[] listeners = listenerList.getListeners(InsertModeChangedListener.class);
        // Listeners are called last-registered first, and each receives the new mode.
        for(int i = listeners.length-1;i >= 0;i--){
            ((InsertModeChangedListener)listeners[i]).insertModeChanged(this,insertMode);
        }
    }

}
