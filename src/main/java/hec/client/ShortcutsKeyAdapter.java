package hec.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ShortcutsKeyAdapter extends KeyAdapter
{
    public void keyPressed(KeyEvent keyevent)
    {
        // Key code 10 is Enter; it applies the edited alias and marks the shortcuts as modified.
        if(keyevent.getKeyCode() == 10)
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
