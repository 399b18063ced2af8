package hec.client;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ShortcutsSelectionListener implements ListSelectionListener
{
    public void valueChanged(ListSelectionEvent listselectionevent)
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
        
            NamedWatershedLocation s= (NamedWatershedLocation)accessory.shortcutsModel.get(i);
            String alias= s.getModifiableFields();
            String file= s.getDescriptionText();
            String color= s.getColorString();
            String l2= alias;
            // Non-black colours are shown with the alias as "color#alias", for example "red#Home".
            if(!"black".equals(color))
               l2= color+'#'+alias;
            accessory.aliasField.setText(l2);
            File file1 = new File(file);
            // Existing files are selected; any other path is treated as a directory to browse.
            if(file1.isFile())
                accessory.fileChooser.setSelectedFile(file1);
            else
            {
                accessory.fileChooser.setCurrentDirectory(file1);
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
