/*
 * Hides and then disposes the properties dialog when the action fires.
 */
package hec.client;

import hec.gui.CallActionListener;

/**
 * Closes the properties dialog.
 */
final class CloseActionListener extends CallActionListener
{
	CloseActionListener(ClientPropertiesJDialog dialog)
	{
		super(() -> {
			dialog.setVisible(false);
			dialog.dispose();
		});
	}
}
