/*
 * Narrows the path name rules to a single file name: a character must first pass
 * PathnameDocument's check, and then the colon and forward slash are refused as well.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StringContent;

/**
 * A document class which only allows for characters valid
 * in a file name
 */
public class FilenameDocument extends PathnameDocument {
    public static final int[] INVALID_CHARS = {
        ' ','!','"','#','$','%','&','\'','(',')','*',',','/',':',';',
	'<','=','>','?','@','[','\\',']','^','`','{','|','}'
    };
    public static final int[] ALLOWABLE_CHARS = {
        '-','_','.','+','~'
    };

    public FilenameDocument(){
        this(new StringContent());
    }
    public FilenameDocument(AbstractDocument.Content c){
        super(c);
        _content = c;
        _toolkit = Toolkit.getDefaultToolkit();
    }

    protected boolean isValidChar(char ch, int position){
        // Whatever the parent accepts, such as letters, digits, space, '-', '_', '.', '+' and '~',
        // stays accepted here; ':', which the parent takes only at position 1, and '/' are refused
        // at every position.
        if(super.isValidChar(ch,position) == false){
            return false;
        }
        if(ch == ':' || ch == '/'){
            return false;
        }
        else return true;
    }
}
