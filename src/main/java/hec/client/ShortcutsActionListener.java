/*
 * Handles the Delete, Add and Set commands of the shortcuts accessory. Delete removes the selected
 * entry, Add asks for an alias and adds a shortcut for the chosen file or folder, and Set applies
 * the edited alias to the selected entry. Unless Delete found no selection or the Add prompt was
 * cancelled, it then clears the list selection and the chooser's file and marks the shortcuts as
 * modified so they are saved later.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class ShortcutsActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if(command.equals("Delete"))
        {
            int i = accessory.shortcutsList.getSelectedIndex();
            // With nothing selected, Delete returns before the shared clean-up, leaving modified
            // unchanged.
            if(i == -1)
                return;
            accessory.aliasField.setText("");
            accessory.shortcutsModel.remove(i);
        }
        if(command.equals("Add"))
        {
            File file = accessory.fileChooser.getSelectedFile();
            String path=null;
            boolean directory = false;
            if(file != null)
            {
                // When the accessory allows only folders, a chosen file is replaced by its parent
                // folder, so the shortcut points at a directory.
                if(!accessory.allowFiles && !file.isDirectory())
                    file = file.getParentFile();
                path = file.getAbsolutePath();
                directory = file.isDirectory();
            } else
            {
                // With no file chosen, the chooser's current directory becomes the shortcut.
                path = accessory.fileChooser.getCurrentDirectory().getAbsolutePath();
                directory = true;
            }
            String alias = JOptionPane.showInputDialog(this.accessory, "Enter an alias for " + path, 
                "Enter Alias", JOptionPane.INFORMATION_MESSAGE);
            // A cancelled prompt returns null and adds nothing; an empty alias is still added.
            if(alias == null)
                return;
            //create a new shortcut entry
            NamedWatershedLocation shortcut = new NamedWatershedLocation(alias, path, "black", directory);
            accessory.addShortcut(shortcut);
        }
        if(command.equals("Set"))
            accessory.updateSelectedShortcut();
        accessory.shortcutsList.clearSelection();
        accessory.fileChooser.setSelectedFile(null);
        accessory.modified = true;
    }//end action Performed

    ShortcutsActionListener(ShortcutsAccessory shortcutsaccessory)
    {
        super();
        accessory = shortcutsaccessory;
    }//end ShortcutsActionListener

  final ShortcutsAccessory accessory;

}
