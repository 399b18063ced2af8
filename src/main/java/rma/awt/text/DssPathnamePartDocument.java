/*
 * Restricts a document to printable ASCII, rejecting quotes, slashes and the backtick, and sets
 * the length limit to 64; the inherited insertString passes each inserted character with its
 * offset to isValidChar.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StringContent;

/**
 * A document class which only allows printable ASCII characters,
 * excluding quotes, slashes and the backtick
 */
public class DssPathnamePartDocument extends RMADocument {
    public static final int[] INVALID_CHARS = {'"','\'','/','\\','`'};
    
    public DssPathnamePartDocument(){
        this(new StringContent());
    }
    
    public DssPathnamePartDocument(AbstractDocument.Content c){
        super(c);
        _content = c;
        _toolkit = Toolkit.getDefaultToolkit();
        setLength(64);
    }

    protected boolean isValidChar(char ch, int position){
        // Space through tilde is the printable ASCII range, so control characters and non-ASCII
        // letters are rejected before the list is scanned; the position is never used.
        if(ch < ' ' || ch > '~')return false;
        for(int i = 0,length = INVALID_CHARS.length; i < length; i++){
            if(ch == INVALID_CHARS[i]){
                return false;
            }
        }
        return true;
    }
}
