/*
 * Shows a PasswordFile's entries in a table and changes them through the buttons. Every action
 * goes through actionPerformed. Add, Replace and Delete change the PasswordFile in memory, then
 * reload the table from getEntries, so the rows always mirror the file object. Nothing reaches
 * disk until Save calls writeFile. Both the Close button and the window's close box go through
 * close(), which releases the file.
 */
package hec.client;

import hec.io.PasswordFile;
import hec.lang.PasswordFileEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.awt.RMAJDialog;

/**
 * Edits a password file (ids with a user name and a password): add, replace and delete entries,
 * then save. The file stays locked while the editor has it open.
 */
public class PasswordFileEditor extends RMAJDialog implements ActionListener
{
	final PasswordFileTableModel model = new PasswordFileTableModel(this);
	final JTable table = new JTable(model);
	final JButton addButton = new JButton("Add...");
	final JButton replaceButton = new JButton("Replace...");
	final JButton deleteButton = new JButton("Delete");
	final JButton saveButton = new JButton("Save");
	final JButton closeButton = new JButton("Close");
	PasswordFile passwordFile;

	public PasswordFileEditor(Frame parent, String file) throws IOException
	{
		super(parent, "Password File - " + file, true);
		// An IOException from opening the file propagates out of the constructor, so no dialog is
		// built.
		passwordFile = new PasswordFile(file);
		model.setRows(passwordFile.getEntries());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] b = {addButton, replaceButton, deleteButton, saveButton, closeButton};
		for (int i = 0; i < b.length; i++)
		{
			b[i].addActionListener(this);
			buttons.add(b[i]);
		}
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
		// The close box is routed to windowClosing, which calls close(). Without this, a default
		// close would skip releasing the file.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Asks for id, user and password; null when cancelled. */
	private String[] askEntry(String id)
	{
		JTextField idField = new JTextField(id == null ? "" : id, 15);
		// A given id means a replace: the id is shown read-only, so the entry keeps its id. A null
		// id means an add, with an empty, editable field.
		idField.setEditable(id == null);
		JTextField userField = new JTextField(15);
		JPasswordField pwField = new JPasswordField(15);
		JPanel p = new JPanel(new GridLayout(3, 2, 5, 5));
		p.add(new JLabel("ID:"));
		p.add(idField);
		p.add(new JLabel("User:"));
		p.add(userField);
		p.add(new JLabel("Password:"));
		p.add(pwField);
		if (JOptionPane.showConfirmDialog(this, p, "Password Entry", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return null;
		// The id and user are trimmed; the password is kept exactly as typed.
		return new String[] {idField.getText().trim(), userField.getText().trim(), new String(pwField.getPassword())};
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		int row = table.getSelectedRow();
		// Replace and Delete act only with a row selected; with none, the click does nothing.
		if (src == addButton || (src == replaceButton && row >= 0))
		{
			String[] f = askEntry(src == addButton ? null : (String) model.getValueAt(row, 0));
			// A cancelled dialog or a blank id leaves the file unchanged.
			if (f == null || f[0].length() == 0)
				return;
			// A false result from add or replace is reported to the user; the rows are reloaded
			// either way.
			boolean done = src == addButton ? passwordFile.add(f[0], f[1], f[2]) : passwordFile.replace(f[0], f[1], f[2]);
			if (!done)
				JOptionPane.showMessageDialog(this, "Cannot " + (src == addButton ? "add " : "replace ") + f[0],
						"Password File", JOptionPane.ERROR_MESSAGE);
			model.setRows(passwordFile.getEntries());
		}
		else if (src == deleteButton && row >= 0)
		{
			// The entry is taken from the model's rows at the selected index. The table allows a
			// single selection only.
			passwordFile.delete(((PasswordFileEntry) model.rows.get(row)).getId());
			model.setRows(passwordFile.getEntries());
		}
		else if (src == saveButton)
		{
			// A false result from writeFile is reported; the entries stay as edited.
			if (!passwordFile.writeFile())
				JOptionPane.showMessageDialog(this, "Cannot save the file.", "Password File", JOptionPane.ERROR_MESSAGE);
		}
		else if (src == closeButton)
			close();
	}

	/** Releases the file's lock and closes. */
	void close()
	{
		// The file is released before the dialog is disposed.
		passwordFile.close();
		setVisible(false);
		dispose();
	}
}
