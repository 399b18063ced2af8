/*
 * Asks for the new location of a missing file. showDialog builds a path field prefilled with the
 * old name and, when browse is true, a Browse button that fills it from a file chooser, then shows
 * an OK/Cancel box. getLabel returns the trimmed path after OK and an empty string otherwise,
 * including before showDialog is called.
 */
package hms.gui;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks where a file a project refers to, and that is missing, is now; empty when the user does not say. */
class LabelEditDialog
{
	private final Frame owner;
	private final String projectName;
	private final String fileName;
	private String label = "";

	LabelEditDialog(Frame owner, String projectName, String fileName)
	{
		this.owner = owner;
		this.projectName = projectName;
		this.fileName = fileName;
	}

	void showDialog(boolean browse)
	{
		final JTextField path = new JTextField(fileName, 30);
		JPanel row = new JPanel(new BorderLayout(4, 0));
		row.add(path, BorderLayout.CENTER);
		if (browse) {
			JButton button = new JButton(Messages.getMessage("NewPrj_Browse"));
			// The chooser only fills the field; nothing is kept until the user presses OK.
			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					JFileChooser chooser = new JFileChooser();
					if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) path.setText(chooser.getSelectedFile().getPath());
				}
			});
			row.add(button, BorderLayout.EAST);
		}
		Object[] message = {new JLabel(MessageFormat.format(Messages.getMessage("MissingFile_Message"), fileName, projectName)), row};
		int answer = JOptionPane.showConfirmDialog(owner, message, Messages.getMessage("MissingFile_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel and closing the box both yield an empty string, so callers cannot tell them apart
		// from an emptied field.
		label = answer == JOptionPane.OK_OPTION ? path.getText().trim() : "";
	}

	String getLabel()
	{
		return label;
	}
}
