/*
 * Menu listener that chooses the editor command from the source menu item's label. "Cut Script"
 * and "Copy Script" act on the tree node, "Edit Script" opens the tree's current selection, and
 * any other label does nothing.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Listener for Script Editor menu actions.
 */
final class ScriptMenuActionListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 ScriptMenuActionListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		String itemText = item.getText();

		if(itemText.equals("Cut Script")){
		    editor.cutTreeNode();
		}
		else if(itemText.equals("Copy Script")){
		    editor.copyTreeNode();
		}
		else if(itemText.equals("Edit Script")){
		    editor.selectNode(editor.tree.getSelectionPath());
		}
	 }
	}
