package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the properties report.
 */
final class PrintActionListener implements ActionListener
{
	final ClientPropertiesJDialog dialog;

	PrintActionListener(ClientPropertiesJDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.printPropertiesAction();
	}
}
