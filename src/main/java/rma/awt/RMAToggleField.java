/*
 * Text field holding one character that a ToggleDocument limits to two configured keys. The index
 * methods convert between that character and position 0 or 1 in toggleKeys.
 */
package rma.awt;

import javax.swing.text.Document;

/**
 *   Text field that toggles between two characters
 *
 */
public class RMAToggleField extends RmaJTextField
{

    // the two characters the field toggles between
    char[] toggleKeys = new char[2];
    
    public RMAToggleField(char key1, char key2, char startKey)
    {
        super();
        
        toggleKeys[0] = key1;
        toggleKeys[1] = key2;
    
        // The cast holds because createDefaultModel returns a ToggleDocument when the superclass
        // constructor builds the model.
        ToggleDocument  doc = (ToggleDocument)getDocument();
        doc.setToggleValues(key1,key2);
        doc.setToggleKey(startKey);		
        // The shown text always starts as key1; startKey is given only to the document.
        setText( "" + key1);
    }

    public void setAllowOtherCase(boolean allow)
    {
        ToggleDocument  doc = (ToggleDocument)getDocument();
        doc.setAllowOtherCase(allow);
    }
    
    
    

    protected Document createDefaultModel()
    {
        return new ToggleDocument();
    }
    
    public void setToggleKeyIndex(int index)
    {
        // An out-of-range index only prints a message and leaves the text unchanged.
        if (index<0 || index>toggleKeys.length-1) {
            System.out.println("setToggleKeyIndex: invalid index " + index);
            return;
        }
        
        setText( "" + toggleKeys[index]);
    }
   
    
    public int getToggleKeyIndex()
    {
        // Needs at least one character, since charAt(0) throws on empty text. It returns -1 when
        // the character matches neither key.
        char key = getText().charAt(0);
        for (int i=0; i<toggleKeys.length; i++) {
            if (toggleKeys[i]==key)
                return i;
            
        }
        
        return -1;
    }

}
