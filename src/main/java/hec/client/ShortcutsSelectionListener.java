package hec.client;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ShortcutsSelectionListener implements ListSelectionListener
{
    public void valueChanged(ListSelectionEvent e)
    {
        //Deal with recursion created by this code
        if(accessory.updating)
            return;
        // The updates below can fire further selection events. The flag makes those nested calls
        // return at once, and finally clears it even on the early return.
        accessory.updating = true;
        try{
            //Turn off the delete button if there is no item selected
            int i= accessory.shortcutsList.getSelectedIndex();
            if(i==-1){
               accessory.deleteButton.setEnabled(false);
                return;
            }
            //If an item is selected we know that the delete button should be enabled
            accessory.deleteButton.setEnabled(true);
        
            NamedWatershedLocation shortcut= (NamedWatershedLocation)accessory.shortcutsModel.get(i);
            String alias= shortcut.getModifiableFields();
            String file= shortcut.getDescriptionText();
            String color= shortcut.getColorString();
            String aliasText= alias;
            // Non-black colours are shown with the alias as "color#alias", for example "red#Home".
            if(!"black".equals(color))
               aliasText= color+'#'+alias;
            accessory.aliasField.setText(aliasText);
            File shortcutFile = new File(file);
            // Existing files are selected; any other path is treated as a directory to browse.
            if(shortcutFile.isFile())
                accessory.fileChooser.setSelectedFile(shortcutFile);
            else
            {
                accessory.fileChooser.setCurrentDirectory(shortcutFile);
                accessory.fileChooser.setSelectedFile(null);
            }
        }finally{
            accessory.updating = false;
        }
    }//end valueChanged(ListSelectionEvent e)

    ShortcutsSelectionListener(ShortcutsAccessory shortcutsaccessory)
    {
        super();
        accessory = shortcutsaccessory;
    }
  final ShortcutsAccessory accessory;

}
