package hec.client;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Shows a file's text in the properties dialog, in a fixed-width font.
 */
final class ViewFileTextArea extends JTextArea
{
	final ClientPropertiesJDialog dialog;

	ViewFileTextArea(ClientPropertiesJDialog dialog)
	{
		super();
		this.dialog = dialog;
		setFont(new Font("Monospaced", Font.PLAIN, 12));
	}
}
