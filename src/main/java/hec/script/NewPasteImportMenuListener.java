/*
 * Menu listener that chooses the editor command from the source menu item's label: "Paste Script",
 * "New Script" or "Import Script". Any other label does nothing, so renaming an item breaks the
 * dispatch, and the source must be a JMenuItem.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Listener for the New, Paste, and Import script commands
 */

final class NewPasteImportMenuListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 NewPasteImportMenuListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		String itemText = item.getText();

		if(itemText.equals("Paste Script")){
		    editor.pasteTreeNode();
		}
		else if(itemText.equals("New Script")){
			editor.newScript();
		}
		else if(itemText.equals("Import Script")){
			editor.importScript();
		}
	 }

	}
