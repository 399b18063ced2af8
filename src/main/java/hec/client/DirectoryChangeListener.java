/*
 * Keeps a shortcuts accessory in step with its file chooser: on each directoryChanged property
 * event it refreshes the accessory for the new directory and then selects the matching shortcut,
 * in that order.
 */
package hec.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DirectoryChangeListener implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if(propertychangeevent.getPropertyName().equals("directoryChanged"))
        {
            accessory.updateForDirectory();
            accessory.selectShortCut();
        }
    }//end propertyChange(PropertyChangeEvent propertychangeevent)

    DirectoryChangeListener(ShortcutsAccessory shortcutsaccessory)
    {
        super();
        accessory = shortcutsaccessory;
    }
  final ShortcutsAccessory accessory;

}
