package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the properties report to a file the user chooses.
 */
final class SaveActionListener implements ActionListener
{
	final ClientPropertiesJDialog dialog;

	SaveActionListener(ClientPropertiesJDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.savePropertiesAction();
	}
}
