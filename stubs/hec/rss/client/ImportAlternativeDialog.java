package hec.rss.client;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Stand-in for the reservoir simulation program's dialog that imports an alternative from another
 * watershed: a dialog asking for the alternative's file.
 */
public class ImportAlternativeDialog extends JDialog
{
	public ImportAlternativeDialog(Frame parent, boolean modal)
	{
		super(parent, "Import Alternative", modal);
		getContentPane().add(new JLabel("Alternative file:"), "North");
		getContentPane().add(new JTextField(40), "Center");
		pack();
	}
}
