package rma.awt.text;

import java.awt.Toolkit;
import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.StringContent;

/**
 * A document class which only allows for characters valid
 * in a path name
 */
public class PathnameDocument extends RMADocument {
    public static final int[] INVALID_CHARS = {
        '!','"','#','$','%','&','\'','(',')','*',',',';',
        '<','=','>','?','@','[','\\',']','^','`','{','|','}'
    };
    public static final int[] ALLOWABLE_CHARS = {
        ' ','-','_','.','+','~','/',':'
    };
    
    /**
     * CharPosition entries that accept otherwise rejected characters; position -1 matches any
     * position.
     */
    private List exceptions;
    /**
     * Reused for every lookup and filled with the current character and position.
     */
    private transient CharPosition probe;
    private boolean allowVariables = false;
    
    public PathnameDocument(){
        this(new StringContent());
    }
    
    public PathnameDocument(AbstractDocument.Content c){
        super(c);
        _content = c;
        _toolkit = Toolkit.getDefaultToolkit();
    }

    protected boolean isValidChar(char ch, int position){
        if(Character.isLetterOrDigit(ch)){
            return true;
        }
        for(int i = 0,length = ALLOWABLE_CHARS.length; i < length; i++){
            if(ch == ALLOWABLE_CHARS[i]){
                // ':' only at index 1, as in a drive letter like "C:".
                if(ch == ':' && position != 1){
                    // ':' is only allowed in the second position
                    return false;
                }
                else return true;
            }
            if(exceptions != null){
                probe.character = ch;
                probe.position = position;
                // A matching exception accepts the character.
                if(exceptions.contains(probe)){
                    return true;
                }
            }
        }
        // '$' is accepted only when variables are enabled, the text starts with a backslash and
        // the two preceding characters are a backslash and a letter, e.g. "\A$".
        if(ch == '$' && allowVariables){
            // look for variable identifier at the starting 
            // of this string.
            String str = null;
            int length = getLength();
            try{
              str = getText(0,length);
            }catch(BadLocationException ble){
              System.out.println("BadLocationException " + ble);
              ble.printStackTrace();
              return false;
            }
            //  look to see if this is the first char for a paste
            if(position > 0 && length == 0)str = getCurrentInsertString();
              
            // variables occur at the beginning of the string
            if(!str.startsWith("\\"))return false;
            // look at the position before
            String var = str.substring(position-2,position);
            // look for a '\[a-zA-z..]
            if(var.charAt(0) != '\\' || Character.isLetter(var.charAt(1)) == false)return false;
            // we're safe
            return true;
        }
        else return false;
    }
}
