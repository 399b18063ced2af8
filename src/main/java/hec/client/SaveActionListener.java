package hec.client;

import hec.gui.CallActionListener;

/**
 * Saves the properties report to a file the user chooses.
 */
final class SaveActionListener extends CallActionListener
{
	SaveActionListener(ClientPropertiesJDialog dialog)
	{
		super(() -> dialog.savePropertiesAction());
	}
}
