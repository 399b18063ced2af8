package hms.gui;

import hms.Hms;
import hms.gui.editor.ComponentEditor;

/** Shows the grid data manager, creating it the first time. */
final class ShowComponentEditorTask implements Runnable
{
	final MainFrame owner;

	ShowComponentEditorTask(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		if (owner.componentEditor != null) {
			owner.componentEditor.setVisible(true);
		} else {
			owner.componentEditor = new ComponentEditor(owner.getProject());
			owner.componentEditor.setLocationRelativeTo(Hms.hmsFrame());
			owner.componentEditor.addWindowListener(new ComponentEditorListener(this));
			owner.componentEditor.setVisible(true);
		}
	}
}
