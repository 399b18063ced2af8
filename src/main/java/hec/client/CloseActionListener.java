package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the properties dialog.
 */
final class CloseActionListener implements ActionListener
{
	final ClientPropertiesJDialog dialog;

	CloseActionListener(ClientPropertiesJDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
		dialog.dispose();
	}
}
