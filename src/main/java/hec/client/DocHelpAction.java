/*
 * A Swing action that forwards every action event to its dialog by calling handleAction.
 */
package hec.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DocHelpAction extends AbstractAction
{
	DocHelpAction(JDocHelpDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.handleAction();
    }
    final JDocHelpDialog dialog;
}
