/*
 * Abstract base for the group dialogs. It holds the group and panel, and subclasses supply
 * fillForm and the pre-close windowClosing hook, which closeDialog runs before hiding.
 */
package hec.map.inundation;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;

public abstract class InundationGroupDialog
    extends RMAJDialog
{
    InundationGroup group = null;
    InundationGroupPanel panel;

    String title;

    public InundationGroupDialog(String theTitle, Frame theParent, boolean isModal)
    {
        super(theParent, isModal);
        title = theTitle;
    }
    public abstract void fillForm(Object theData);

    public void setVisible(boolean theIsVisible)
    {
        if (theIsVisible)
            setLocation(50, 50);
        
        super.setVisible(theIsVisible);
    }

    protected void InundationGroupDialog_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    public boolean closeDialog()
    {
        windowClosing();
        setVisible(false);  // hide the Dialog
        return true;
    }

    protected abstract void windowClosing();

    protected void setFileNameAsTitle()
    {
        // Needs group to be set; the title gets the file name only when the group has a map
        // identifier.
        if (group.getMapIdentifier() != null)
        {
            String filename = RMAIO.getFileFromPath(group.getMapIdentifier().getPath());
            setTitle(title + " - " + filename);
        }
        else
        {
            setTitle(title);
        }
    }
}
