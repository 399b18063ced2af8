package com.ixnebex.ui;

import com.ixnebex.util.I18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * 
 * This class verifies that a new name does not already exist for an object.  It
 * can be used in dialogs for editing data objects which have user defined names.
 * It is typically called when the focus leaves a text field.
 * It displays a warning when the verify fails and the focus is transferred back 
 * to the text field to correct the name.
 *
 */

public class ExistingNameVerifier extends InputVerifier {
	List existingNames;
    private String originalName;
    /**
     * Constructor - creates the ExistingNameVerifier with a list of existing
     * names that should not be replaced.
     * @param existingNames list of objects with names that should not be replaced.
     */
    public ExistingNameVerifier(List existingNames) {
        this.existingNames = existingNames;
    }
    
    /**
     * checks if the text field contains a name that is not contained in the list
     * of existing names
     * @param component the component to be checked (typically JTextFields)
     * @return true if the name doesn't already exist in the list of existing names.
     * false otherwise.
     */
    public boolean verify(JComponent component) {

        // A null or empty list accepts every name.
        if (existingNames == null || 
            existingNames.size() == 0) {
            return true;
        }
        // component must be a JTextComponent or the cast throws.
        String name = ((JTextComponent)component).getText();
        // The object's current name passes even though it is in the list. With no original name
        // set, every listed name is rejected.
        if (name.equals(originalName)) {
            return true;
        }
        
        for (int i=0; i<existingNames.size(); i++)
        {
            // Matching is exact and case-sensitive. Entries must be Strings, since any other
            // object never equals the name.
            if (name.equals(existingNames.get(i)))
            {
                return verifyFailed(component, name);
            }              
        }
        return true;
    }

    protected boolean verifyFailed( JComponent component, String name )
    {
         try {
            // The verifier is detached while the dialog is open so that focus moving to the dialog
            // does not run it again. The finally block reattaches it even if the dialog throws.
            component.setInputVerifier(null);

            JOptionPane.showMessageDialog(component, 
                                          I18n.getI18n("NameExists.Message").format(name),
                                          I18n.getI18n("NameExists.Message.Title").getText(),
                                          JOptionPane.WARNING_MESSAGE);
         }
         finally {
            component.setInputVerifier(this);
         }
         
         // Returning false keeps focus in the field so the name can be corrected.
         return false;

    }
    
    /**
     * Sets the original name of the object being changed. This name will be
     * allowed to be the same on any new object since it is already the current
     * name. Failing to set the original name will result in this name not being 
     * allowed since it already exists.
     * @param originalName the name currently assigned to the object being changed
     */
    public void setOriginalName(String originalName){
        this.originalName = originalName;
    }

}
