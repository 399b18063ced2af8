package hec.client;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * An action of an editor window, which handles it.
 */
abstract class EditorAction implements ActionListener
{
	final Component editor;

	EditorAction(Component editor)
	{
		this.editor = editor;
	}
}
