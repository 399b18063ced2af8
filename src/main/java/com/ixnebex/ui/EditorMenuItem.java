package com.ixnebex.ui;

import com.ixnebex.editors.DataEditor;

import javax.swing.JMenuItem;

/**
 * A JMenuItem that is associated with a particular DataEditor. This menu iteem registers
 * with the DataEditor to track when the DataEditor being represented is closed. 
 * When the DataEditor is closed, this menu item is removed from the parent menu that 
 * contains it.
 *
 */
public class EditorMenuItem extends JMenuItem
{
	private DataEditor editor;
	
	/**
	 * Constructor
	 * @param editor sets the specified DataEditor that is represented by this menu item.
	 * The text of this item is set from DataEditor.getTitle().
	 */
	public EditorMenuItem(DataEditor editor){
		super(editor.getTitle());
		this.editor = editor;
		// editor must not be null, since getTitle() is called first. The frame listener is what
		// removes this item from its menu once the editor closes.
		this.editor.addInternalFrameListener(new EditorMenuItemFrameListener(this));
	}

	/**
	 * Returns the DataEditor represented by this menu item 
	 * @return the dataeditor
	 */
	public DataEditor getEditor() {
		return editor;
	}

	/**
	 * Internal method called by EditorMenuItem's internal listener that
	 * responds to windowClosed events. This method will remove this menu item
	 * from its parent menu
	 */
	protected void windowClosed() {
		// An item that was never added to a menu, or was already removed, has no parent and is
		// left alone.
		if (getParent() != null){
			getParent().remove(this);
		}
	}
}
