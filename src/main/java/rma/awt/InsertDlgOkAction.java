/*
 * Keyboard action that calls InsertDlg.accept, storing the entered count and closing the dialog.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertDlgOkAction implements ActionListener
{
	final InsertDlg dialog;
	
	InsertDlgOkAction(InsertDlg dialog) {
	this.dialog = dialog;
}
	public void actionPerformed(ActionEvent e) {
		this.dialog.accept();
	}
}
