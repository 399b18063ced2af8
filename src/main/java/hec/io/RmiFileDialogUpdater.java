package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that updates the dialog's
 * file and directory lists.
 */
final class RmiFileDialogUpdater implements ActionListener {

final RmiFileDialog dialog;

RmiFileDialogUpdater(RmiFileDialog fileDialog) {
	dialog = fileDialog;
}
/**
 * Any action event, whatever its source or command, triggers a full list refresh on the dialog.
 */
public void actionPerformed(ActionEvent e) {
	dialog.updateLists();
}
}
