package hec.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ShortcutsKeyAdapter extends KeyAdapter
{
    public void keyPressed(KeyEvent keyevent)
    {
        // Enter applies the edited alias and marks the shortcuts as modified.
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
        {
            accessory.updateSelectedShortcut();
            accessory.modified = true;
        }
    }//end keyPressed(KeyEvent keyevent)

    ShortcutsKeyAdapter(ShortcutsAccessory shortcutsaccessory)
    {
        super();
        accessory = shortcutsaccessory;
    }
  final ShortcutsAccessory accessory;

}
