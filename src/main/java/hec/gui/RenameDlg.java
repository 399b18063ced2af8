/*
 * Edits a name and a description, and optionally a read-only file path that is rebuilt from the
 * name each time the name text changes. The name field's document listener calls updateFileName,
 * which keeps the path's folder and extension and swaps in a file name made from the typed name.
 * OK is refused while the name is blank; Cancel and closing the window both leave the dialog
 * canceled, and every show resets it to canceled.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Renames an object: its name, its description and, when shown, the name of its file, which
 * follows the name as it is typed.
 */
public class RenameDlg extends RMAJDialog
{
	protected NameDescriptionPanel _namePanel = new NameDescriptionPanel(1L);
	protected JPanel _filePanel = new JPanel(new GridBagLayout());
	protected JLabel _filenameLbl = new JLabel("File:");
	protected RmaJTextField _filenameTxt = new RmaJTextField();
	protected ButtonCmdPanel _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	/**
	 * Stays true unless okCmdAction accepts a non-blank name.
	 */
	protected boolean _canceled = true;

	public RenameDlg(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Rename");
		getContentPane().setLayout(new BorderLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.WEST;
		_filePanel.add(_filenameLbl, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		// The path can't be typed in; it changes only through setFileName and updateFileName.
		_filenameTxt.setEditable(false);
		_filePanel.add(_filenameTxt, gbc);
		JPanel center = new JPanel(new BorderLayout());
		center.add(_namePanel, BorderLayout.NORTH);
		center.add(_filePanel, BorderLayout.SOUTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(_buttons, BorderLayout.SOUTH);
		// Inserts and removals in the name both rebuild the file path; changedUpdate reports only
		// attribute changes, so it does nothing.
		_namePanel.addNameDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				updateFileName();
			}

			public void removeUpdate(DocumentEvent e)
			{
				updateFileName();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		_buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// OK goes through okCmdAction, which may keep the dialog open; every other button
				// cancels.
				if (e.getID() == ButtonCmdPanel.OK)
					okCmdAction();
				else
					cancelAction();
			}
		});
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window is handled exactly like Cancel.
				cancelAction();
			}
		});
		setDefaultSize(350, 150);
		pack();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset on each show, so an earlier OK is not reported again.
			_canceled = true;
			setLocation();
		}
		super.setVisible(visible);
	}

	public void setFileNameVisible(boolean visible)
	{
		_filePanel.setVisible(visible);
	}

	@Override
	public void setName(String name)
	{
		// _namePanel is null while the superclass constructor runs, because field initializers run
		// after it.
		if (_namePanel != null)
			_namePanel.setName(name);
	}

	@Override
	public String getName()
	{
		return _namePanel == null ? super.getName() : _namePanel.getName();
	}

	public void setDescription(String description)
	{
		_namePanel.setDescription(description);
	}

	public String getDescription()
	{
		return _namePanel.getDescription();
	}

	public void setFileName(String fileName)
	{
		_filenameTxt.setText(fileName);
	}

	public String getFileName()
	{
		return _filenameTxt.getText();
	}

	public boolean getCanceled()
	{
		return _canceled;
	}

	/** Renames the file after the name, keeping its folder and extension. */
	protected void updateFileName()
	{
		String file = _filenameTxt.getText();
		// Nothing is derived when the file row is hidden or no starting path was set with
		// setFileName, so the path field stays empty.
		if (!_filePanel.isVisible() || file.length() == 0)
			return;
		String dir = RMAIO.getDirectoryFromPath(file);
		String ext = RMAIO.getFileExtension(file);
		// getName() is the trimmed name text, converted by RMAIO into a form usable as a file
		// name.
		String name = RMAIO.userNameToFileName(getName());
		// An empty or null folder gives just the name plus the extension; otherwise the folder and
		// name are joined with "/". The extension is appended exactly as RMAIO returns it, with
		// nothing added between.
		_filenameTxt.setText((dir == null || dir.length() == 0 ? "" : dir + "/") + name + (ext == null ? "" : ext));
	}

	/** Accepts a non-empty name. */
	protected void okCmdAction()
	{
		// The name is trimmed, so a name of only blanks is refused as well.
		if (getName().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a name.", "Missing Name", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The flag is cleared only after the name check passes, so a refused OK leaves the dialog
		// canceled.
		_canceled = false;
		setVisible(false);
	}

	protected void cancelAction()
	{
		_canceled = true;
		setVisible(false);
	}
}
