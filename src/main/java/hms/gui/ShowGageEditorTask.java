/*
 * Keeps one gage editor on the main frame. If it exists, the editor is shown again; otherwise it
 * is built for the project, centred on the main window, given a close listener and shown.
 */
package hms.gui;

import hms.Hms;
import hms.gui.editor.GageEditor;

/** Shows the time-series gage manager, creating it the first time. */
final class ShowGageEditorTask implements Runnable
{
	final MainFrame owner;

	ShowGageEditorTask(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		if (owner.gageEditor != null) {
			owner.gageEditor.setVisible(true);
		} else {
			owner.gageEditor = new GageEditor(owner.getProject());
			owner.gageEditor.setLocationRelativeTo(Hms.hmsFrame());
			owner.gageEditor.addWindowListener(new GageEditorListener(this));
			owner.gageEditor.setVisible(true);
		}
	}
}
