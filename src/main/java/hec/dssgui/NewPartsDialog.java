/*
 * Asks for replacement pathname parts A to F for a list of pathnames and builds the renamed list
 * when OK is pressed. The constructor finds each part's shared value and fills the part fields
 * with it. ok() compares each field with that starting value and sets only changed, enabled parts
 * in every pathname. After the modal dialog returns, the caller reads getNewPathnames() or
 * canceled().
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for new pathname parts for a list of pathnames. Each part field starts
 * with the part the pathnames share (blank when they differ); a part whose field is changed is
 * replaced in every pathname.
 */
public class NewPartsDialog extends JDialog implements ActionListener
{
	protected Vector _pathnames;
	protected Vector _newPathnames = null;
	protected JTextField[] _partFields = new JTextField[6];
	protected String[] _initialParts = new String[6];
	protected JButton _okButton = new JButton("OK");
	protected JButton _cancelButton = new JButton("Cancel");
	/**
	 * Starts true and only ok() clears it, so Cancel, or closing the window, leaves the dialog
	 * canceled.
	 */
	protected boolean _canceled = true;

	public NewPartsDialog(String title, Vector pathnames)
	{
		this(null, title, pathnames);
	}

	public NewPartsDialog(Frame parent, String title, Vector pathnames)
	{
		super(parent, title, true);
		_pathnames = pathnames;
		for (int i = 0; i < 6; i++) {
			// Null until the first pathname is seen; with an empty list it stays null and the
			// field starts blank.
			String common = null;
			for (int j = 0; j < pathnames.size(); j++) {
				String part = part(pathnames.elementAt(j).toString(), i);
				if (common == null)
					common = part;
				else if (!common.equals(part)) {
					// Parts that differ give a blank field, e.g. B parts "X" and "Y" start empty;
					// the break skips the remaining pathnames.
					common = "";
					break;
				}
			}
			_initialParts[i] = (common == null) ? "" : common;
		}
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		// Header line: the pathname itself for one record, otherwise a count such as "3 records".
		panel.add(new JLabel(pathnames.size() == 1 ? pathnames.elementAt(0).toString()
				: pathnames.size() + " records"), c);
		c.gridwidth = 1;
		for (int i = 0; i < 6; i++) {
			c.gridy = i + 1;
			c.gridx = 0;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			panel.add(new JLabel("Part " + "ABCDEF".charAt(i) + ":"), c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			_partFields[i] = new JTextField(_initialParts[i], 30);
			panel.add(_partFields[i], c);
		}
		JPanel buttons = new JPanel();
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(_okButton);
		pack();
		setLocationRelativeTo(parent);
	}

	protected static String part(String pathname, int i)
	{
		Vector parts = DSSPathname.parseDssPath(pathname);
		// A pathname that does not parse gives a blank part.
		return (parts == null) ? "" : (String) parts.elementAt(i);
	}

	/** Keeps a part ("A" to "F") of every pathname as it is. */
	public void disablePart(String part)
	{
		// Case is ignored, so "c" and "C" both disable the third field; any other text does
		// nothing.
		int i = "ABCDEF".indexOf(part.toUpperCase());
		if (i >= 0)
			_partFields[i].setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _okButton)
			ok();
		// Both buttons hide the dialog, which ends the modal wait; only OK fills the new list.
		setVisible(false);
	}

	/** Makes the new pathnames from the part fields. */
	protected void ok()
	{
		_newPathnames = new Vector();
		for (int j = 0; j < _pathnames.size(); j++) {
			DSSPathname p = new DSSPathname(_pathnames.elementAt(j).toString());
			for (int i = 0; i < 6; i++) {
				String text = _partFields[i].getText().trim().toUpperCase();
				// A part is changed only when its field is enabled and its trimmed, upper-cased
				// text differs from the starting shared value. Clearing a shared part sets it
				// blank in every pathname, while a field left blank keeps each pathname's own
				// part.
				if (!_partFields[i].isEnabled() || text.equals(_initialParts[i].toUpperCase()))
					continue;
				switch (i) {
				case 0: p.setAPart(text); break;
				case 1: p.setBPart(text); break;
				case 2: p.setCPart(text); break;
				case 3: p.setDPart(text); break;
				case 4: p.setEPart(text); break;
				default: p.setFPart(text); break;
				}
			}
			_newPathnames.add(p.pathname());
		}
		_canceled = false;
	}

	/** The new pathnames, in the order given; null if the dialog was canceled. */
	public Vector getNewPathnames()
	{
		return _canceled ? null : _newPathnames;
	}

	public boolean canceled()
	{
		return _canceled;
	}
}
