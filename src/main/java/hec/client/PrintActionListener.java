/*
 * Passes CallActionListener a call to the dialog's printPropertiesAction.
 */
package hec.client;

import hec.gui.CallActionListener;

/**
 * Prints the properties report.
 */
final class PrintActionListener extends CallActionListener
{
	PrintActionListener(ClientPropertiesJDialog dialog)
	{
		super(() -> dialog.printPropertiesAction());
	}
}
