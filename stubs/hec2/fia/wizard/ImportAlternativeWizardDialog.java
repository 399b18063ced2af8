package hec2.fia.wizard;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Stand-in for the impact (FIA) program's wizard that imports an alternative: a dialog asking
 * for the alternative's file.
 */
public class ImportAlternativeWizardDialog extends JDialog
{
	private final JTextField fileField = new JTextField(40);

	public ImportAlternativeWizardDialog(Frame parent, boolean modal)
	{
		super(parent, "Import Alternative", modal);
		getContentPane().add(new JLabel("Alternative file (*.falt):"), "North");
		getContentPane().add(fileField, "Center");
		pack();
	}

	/** Empties the dialog's fields. */
	public void clearDialog()
	{
		fileField.setText("");
	}
}
