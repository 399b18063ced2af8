/*
 * initialize copies the field's text into a word-wrapping area and lays out the dialog, and
 * display then shows it. initialize must run first, or the dialog shows no content. OK writes the
 * text back and fires the field's action event; both buttons dispose the dialog.
 */
package hms.gui;

import hms.Messages;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Edits a long description in a larger text area; OK puts it back in the description field. */
public class DescriptionDialog extends JDialog implements ActionListener
{
	private final JTextField field;
	private final JTextArea area = new JTextArea(8, 40);
	private final JButton okButton = new JButton(Messages.getMessage("Description_OK"));

	public DescriptionDialog(Frame owner, JTextField field, String name, String label)
	{
		super(owner, label + " - " + name);
		this.field = field;
	}

	public void initialize()
	{
		area.setText(field.getText());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JButton cancel = new JButton(Messages.getMessage("Description_Cancel"));
		okButton.addActionListener(this);
		cancel.addActionListener(this);
		setContentPane(DialogLayout.content(new JScrollPane(area), DialogLayout.buttonRow(okButton, cancel)));
		pack();
	}

	public void display(boolean modal)
	{
		setModal(modal);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton) {
			// the field's own action listeners keep the new description
			field.setText(area.getText().replace('\n', ' '));
			field.postActionEvent();
		}
		dispose();
	}
}
