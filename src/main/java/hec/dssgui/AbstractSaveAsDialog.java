/*
 * Builds a modal dialog with a file field, a browse button and six text fields for pathname parts
 * A to F, with OK and Cancel below. Subclasses supply okay(), which the OK handler calls; only a
 * true result clears the canceled flag and hides the dialog, so callers read canceled() once the
 * modal dialog returns. setPathname fills the part fields from an existing pathname, and
 * getPathname and getFileName read the fields back trimmed, with parts in upper case.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;

/**
 * Modal dialog that asks for a file and the six parts of a pathname to save data under. OK
 * calls okay(); the dialog closes when it returns true.
 */
public abstract class AbstractSaveAsDialog extends JDialog
{
	/**
	 * Row labels; index i is part i, in the same order as _partFields and as the letters
	 * disablePart looks up.
	 */
	protected static final String[] PART_NAMES = {"A", "B", "C", "D", "E", "F"};

	protected ListSelection _listSelection;
	protected JTextField _fileField = new JTextField(30);
	protected JButton _browseButton = new JButton("...");
	protected JTextField[] _partFields = new JTextField[6];
	protected ButtonCmdPanel _buttonPanel;
	/**
	 * Starts true, so closing the dialog any way but OK, the window's close box included, reads as
	 * canceled.
	 */
	protected boolean _canceled = true;

	protected AbstractSaveAsDialog(ListSelection listSelection, String title)
	{
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// OK or Cancel hides it.
		super(listSelection, title, true);
		_listSelection = listSelection;
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(new JLabel("File:"), c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(_fileField, c);
		c.gridx = 2;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		panel.add(_browseButton, c);
		_browseButton.setToolTipText("Choose the data file");
		_browseButton.addActionListener(new OpenDssListener(this));
		// Row i + 1 holds part i; weightx and fill are reset after each field so the next row's
		// label does not stretch.
		for (int i = 0; i < 6; i++) {
			c.gridy = i + 1;
			c.gridx = 0;
			panel.add(new JLabel("Part " + PART_NAMES[i] + ":"), c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			_partFields[i] = new JTextField(30);
			panel.add(_partFields[i], c);
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
		}
		_buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		_buttonPanel.addCmdPanelListener(new SaveAsButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(_buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(listSelection);
	}

	public void setPathname(DSSPathname pathname)
	{
		_partFields[0].setText(pathname.aPart());
		_partFields[1].setText(pathname.bPart());
		_partFields[2].setText(pathname.cPart());
		_partFields[3].setText(pathname.dPart());
		_partFields[4].setText(pathname.ePart());
		_partFields[5].setText(pathname.fPart());
	}

	/** The pathname the part fields name (parts in upper case). */
	public DSSPathname getPathname()
	{
		// Each part goes through part(i), so a B field of " river " gives the B part RIVER.
		DSSPathname p = new DSSPathname();
		p.setAPart(part(0));
		p.setBPart(part(1));
		p.setCPart(part(2));
		p.setDPart(part(3));
		p.setEPart(part(4));
		p.setFPart(part(5));
		return p;
	}

	protected String part(int i)
	{
		return _partFields[i].getText().trim().toUpperCase();
	}

	public String getFileName()
	{
		return _fileField.getText().trim();
	}

	/** Keeps a part ("A" to "F") as it is. */
	public void disablePart(String part)
	{
		// Maps A to 0 through F to 5 in either case; any other letter gives -1 and changes
		// nothing.
		int i = "ABCDEF".indexOf(part.toUpperCase());
		if (i >= 0)
			_partFields[i].setEnabled(false);
	}

	/** Keeps the file as it is. */
	public void disableFileBrowser()
	{
		_fileField.setEnabled(false);
		_browseButton.setEnabled(false);
	}

	public boolean canceled()
	{
		return _canceled;
	}

	/** Lets the user pick the file to save to. */
	public void openDssDialog()
	{
		boolean remote = (_listSelection != null) && _listSelection._remote;
		// A null result, when nothing is chosen, leaves the file field as it was.
		String name = _listSelection.openDSSFileDialog(remote, "Save to Data File", true);
		if (name != null)
			_fileField.setText(name);
	}

	/** Does what OK asks; false keeps the dialog open. */
	protected abstract boolean okay();

	public void OKButton_ActionPerformed(ActionEvent e)
	{
		// okay() does the work and decides; on false the dialog stays open and _canceled keeps its
		// value.
		if (okay()) {
			_canceled = false;
			setVisible(false);
		}
	}

	public void CancelButton_ActionPerformed(ActionEvent e)
	{
		_canceled = true;
		setVisible(false);
	}
}
