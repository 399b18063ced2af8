/*
 * When the shortcuts accessory is removed from its window hierarchy, puts back the tooltip dismiss
 * and initial delays it saved and writes the shortcuts out if any were changed; being added or
 * moved does nothing.
 */
package hec.client;

import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class ShortcutsAncestorListener implements AncestorListener
{
    public void ancestorRemoved(AncestorEvent ancestorevent)
    {
        // restore the old tooltip behaviors
        ToolTipManager.sharedInstance().setDismissDelay(accessory.savedDismissDelay);
        ToolTipManager.sharedInstance().setInitialDelay(accessory.savedInitialDelay);
        // Saving only when modified avoids rewriting an unchanged list each time the accessory is
        // removed.
        if(accessory.modified)
            accessory.saveShortcuts();
    }//end ancestorRemoved(AncestorEvent ancestorevent)

    public void ancestorAdded(AncestorEvent ancestorevent)
    {
    }//end ancestorAdded(AncestorEvent ancestorevent)

    public void ancestorMoved(AncestorEvent ancestorevent)
    {
    }//end ancestorMoved(AncestorEvent ancestorevent)

    ShortcutsAncestorListener(ShortcutsAccessory shortcutsaccessory)
    {
        super();
        accessory = shortcutsaccessory;
    }

  final ShortcutsAccessory accessory;

}
