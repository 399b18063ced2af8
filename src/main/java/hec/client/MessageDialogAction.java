/*
 * Builds one non-modal message dialog the first time it is used and reuses it for later actions.
 * Each time, it copies the message area's text into the dialog, shares the area's document with it
 * and shows it read-only.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.awt.TextEditDlg;

/**
 * Pops up a read-only TextEditDlg that shows the text of the client
 * frame's message area.
 */

final class MessageDialogAction implements ActionListener {
	final HecClientFrame clientFrame;
	
	TextEditDlg messageDialog;
	
	MessageDialogAction(HecClientFrame clientFrame) {
		this.clientFrame = clientFrame;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (messageDialog == null) {
			messageDialog = new TextEditDlg(clientFrame, "Message", false);
			messageDialog.setSystemClosable(false);
		}
		
		messageDialog.setText(clientFrame.messageArea.getText());
		
		messageDialog.setTextDocument(clientFrame.messageArea.getDocument());
		
		messageDialog.setEditable(false);
		
		messageDialog.setVisible(true);
		
	}
}
