/*
 * Shows a modal dialog filled from a manager, lets the user edit its name and description, and
 * keeps a read-only file path in step with the typed name. The constructor builds the controls,
 * fills them and only then adds the listeners, so putting in the first name does not reach the
 * name field's document listener. OK runs okToSave, then fileExists, and only then clears
 * _canceled and hides. Cancel and the window's close button both go through cancelAction. Callers
 * read isCanceled and the getNew getters after setVisible(true) returns.
 */
package com.ixnebex.editors;

import com.ixnebex.model.Manager;
import com.ixnebex.util.I18n;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Asks for a manager's new name and description; its file follows the name (same folder and
 * extension). Modal: after setVisible(true) returns, isCanceled and the new values tell the answer.
 */
public class RenameDlg extends RMAJDialog
{
	/**
	 * Gives the starting values, the path the new file name is built from, and the project
	 * searched for duplicate names. It is only read here.
	 */
	protected Manager _manager;
	protected String _mgrType;
	protected RmaJTextField _nameTxt;
	protected JTextArea _descriptionTxt;
	/**
	 * Hidden by fillForm when the manager has no file. fileExists checks its visibility to skip
	 * the file test.
	 */
	protected JPanel _filePanel;
	protected JLabel _filenameLbl;
	protected RmaJTextField _filenameTxt;
	protected ButtonCmdPanel _buttons;
	/**
	 * Set to true again by every setVisible(true), so only a successful okCmdAction leaves it
	 * false.
	 */
	protected boolean _canceled = true;

	public RenameDlg(Frame owner, Manager manager, String type)
	{
		// Modal, so setVisible(true) blocks the caller until cancelAction or okCmdAction hides the
		// dialog.
		super(owner, true);
		_manager = manager;
		_mgrType = type;
		// Order matters: the fields must exist before fillForm sets them, and filling comes before
		// addListeners so the first values fire no listener.
		createControls(type);
		fillForm();
		addListeners();
		// pack runs after filling so the size fits the real content.
		pack();
		setLocationRelativeTo(owner);
	}

	protected void createControls(String type)
	{
		setTitle(I18n.getI18n("RenameDialog.Title").format(type));
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RMAInsets.INSETS5505;
		getContentPane().add(I18n.getI18n("RenameDialog.NameLabel").createJLabel(), c);
		_nameTxt = new RmaJTextField();
		// Thirty columns set the preferred width, and so the width pack gives the whole dialog.
		_nameTxt.setColumns(30);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_nameTxt, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		getContentPane().add(I18n.getI18n("RenameDialog.DescriptionLabel").createJLabel(), c);
		_descriptionTxt = new JTextArea(3, 30);
		_descriptionTxt.setLineWrap(true);
		_descriptionTxt.setWrapStyleWord(true);
		c.gridx = 1;
		c.weightx = 1.0;
		// The description row takes all extra height. c.weighty stays 1 until the file row resets
		// it.
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		getContentPane().add(new JScrollPane(_descriptionTxt), c);

		_filePanel = new JPanel(new GridBagLayout());
		_filenameLbl = I18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
		GridBagConstraints f = new GridBagConstraints();
		f.gridx = 0;
		f.gridy = 0;
		f.anchor = GridBagConstraints.WEST;
		f.insets = RMAInsets.INSETS0505;
		_filePanel.add(_filenameLbl, f);
		_filenameTxt = new RmaJTextField();
		_filenameTxt.setEditable(false);
		f.gridx = 1;
		f.weightx = 1.0;
		f.fill = GridBagConstraints.HORIZONTAL;
		_filePanel.add(_filenameTxt, f);
		c.gridx = 0;
		c.gridy = 2;
		// Spans both columns. The span carries over to the button row below.
		c.gridwidth = 2;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_filePanel, c);

		_buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		c.gridy = 3;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.insets = RMAInsets.INSETS5555;
		getContentPane().add(_buttons, c);
	}

	protected void addListeners()
	{
		_buttons.addCmdPanelListener(new RenameButtonListener(this));
		_nameTxt.getDocument().addDocumentListener(new FileNameDocumentListener(this));
		addWindowListener(new RenameWindowAdapter(this));
		addFocusListener(new RenameFocusAdapter(this));
		// Swing does nothing on its own when the close box is used, so only the window listener
		// added above reacts to it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/** Fills the fields from the manager. */
	protected void fillForm()
	{
		_nameTxt.setText(_manager.getName());
		_descriptionTxt.setText(_manager.getDescription());
		// With no file the path row is hidden, updateFileName does nothing and getNewFilePath
		// gives null.
		if (_manager.getFile() != null)
			_filenameTxt.setText(_manager.getFile().getAbsolutePath());
		else
			_filePanel.setVisible(false);
	}

	/** The file follows the name: the folder and extension of the manager's file stay. */
	protected void updateFileName()
	{
		if (_manager.getFile() == null)
			return;
		String path = _manager.getFile().getAbsolutePath();
		// For a file /p/a/old.cfg and the typed name " new ", the trimmed "new" goes through
		// userNameToFileName. The result sits between the directory plus File.separator and
		// whatever getFileExtension returns, with nothing added between the name and the
		// extension.
		_filenameTxt.setText(RMAIO.getDirectoryFromPath(path) + File.separator
			+ RMAIO.userNameToFileName(_nameTxt.getText().trim()) + RMAIO.getFileExtension(path));
	}

	/** 0 when the entries can be taken, 2 (after telling the user) when they can't. */
	protected int okToSave()
	{
		// The name is trimmed, so an entry of only spaces counts as missing.
		String name = _nameTxt.getText().trim();
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(this, I18n.getI18n("MissingName.Message").getText(),
				I18n.getI18n("MissingName.Message.Title").getText(), JOptionPane.ERROR_MESSAGE);
			return 2;
		}
		// With no project there is no duplicate check. The lookup matches both the name and the
		// manager's own class name.
		Manager other = _manager.getProject() == null ? null
			: _manager.getProject().getManager(name, _manager.getClass().getName());
		// Finding the manager itself is no clash, so OK with the name unchanged passes.
		if (other != null && other != _manager)
		{
			JOptionPane.showMessageDialog(this, I18n.getI18n("NameExists.Message").format(name),
				I18n.getI18n("NameExists.Message.Title").getText(), JOptionPane.WARNING_MESSAGE);
			return 2;
		}
		return 0;
	}

	/** Whether another file already stands where the renamed file would go (the user is told). */
	protected boolean fileExists()
	{
		if (!_filePanel.isVisible() || _manager.getFile() == null)
			return false;
		File file = new File(_filenameTxt.getText());
		// A target that exists but is the manager's own file, as RMAIO.pathsEqual judges it, is
		// allowed.
		if (file.exists() && !RMAIO.pathsEqual(file.getAbsolutePath(), _manager.getFile().getAbsolutePath()))
		{
			JOptionPane.showMessageDialog(this, I18n.getI18n("RenameDialog.ExistsMsg").format(file.getAbsolutePath()),
				I18n.getI18n("RenameDialog.ExistsMsgTitle").getText(), JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}

	protected void saveForm()
	{
	}

	protected void okCmdAction()
	{
		// The calls short-circuit: the file check and its message run only after the name passes.
		// On any failure the dialog stays open.
		if (okToSave() != 0 || fileExists())
			return;
		// Runs only after both checks pass and before the dialog hides. Its body is empty here.
		saveForm();
		// Set before hiding, because setVisible(false) lets the blocked caller go on and read
		// isCanceled.
		_canceled = false;
		setVisible(false);
	}

	protected void cancelAction()
	{
		_canceled = true;
		setVisible(false);
	}

	protected void closeAction(WindowEvent e)
	{
		// Closing the window counts as Cancel, whatever the event holds.
		cancelAction();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getNewName()
	{
		// Trimmed the same way okToSave checked it.
		return _nameTxt.getText().trim();
	}

	public String getNewDescription()
	{
		// Unlike the name, the description is not trimmed.
		return _descriptionTxt.getText();
	}

	/** The path the manager's file is to get; null when the manager has no file. */
	public String getNewFilePath()
	{
		// While a file exists, this is the path updateFileName last built, or the original
		// absolute path if the name was never edited.
		return _manager.getFile() == null ? null : _filenameTxt.getText();
	}

	public void setVisible(boolean visible)
	{
		// A dialog shown again does not carry over an earlier OK.
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}
}
