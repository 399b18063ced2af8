package hec.dssgui.options;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import rma.awt.RmaJTextField;

/**
 * The Class FilePanel.
 */
public class FilePanel {
	
	/** The text field. */
	RmaJTextField _textField;
	
	/** The original value. */
	String _originalValue;
	
	/** The modified. */
	boolean _modified = false;
	
	/** The parent. */
	JPanel _parent;

	/** The listener list. */
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Instantiates a new file panel.
	 *
	 * @param parent the parent
	 * @param gridy the gridy
	 * @param title the title
	 * @param filename the filename
	 */
	public FilePanel(JPanel parent, int gridy, String title, String filename) {
		// Adds a label, text field, Browse button and Edit button to row gridy of the parent, at
		// columns 0, 1 to 3, 4 and 5. These constraints are meant for a parent using
		// GridBagLayout.
		_parent = parent;

		// Kept so dirty() can tell whether the field text has changed.
		_originalValue = filename;
		JLabel label = new JLabel(title);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(10, 5, 0, 0);
		_parent.add(label, gbc);

		_textField = new RmaJTextField();
		_textField.setText(filename);
		label.setLabelFor(_textField);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = gridy;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(7, 5, 0, 0);
		_parent.add(_textField, gbc);

		JButton button = new JButton("Browse...");
		button.setMnemonic('b');
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = gridy;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		_parent.add(button, gbc);
		button.addActionListener(new BrowseButtonListener(this));

		button = new JButton("Edit...");
		button.setMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = gridy;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 0, 5);
		_parent.add(button, gbc);
		button.addActionListener(new EditButtonListener(this));

	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return _textField.getText();
	}

	/**
	 * Sets the file name.
	 *
	 * @param filename the new file name
	 */
	public void setFileName(String filename) {
		_textField.setText(filename);
		// Marks the panel dirty even when the text is unchanged, and it stays dirty from then on.
		_modified = true;
	}

	/**
	 * Dirty.
	 *
	 * @return true if the file name was set or differs from the original value
	 */
	public boolean dirty() {
		if (_modified)
			return true;
		if (!getFileName().equals(_originalValue))
			return true;
		return false;
	}

	/**
	 * Browse action.
	 *
	 * @param directory the directory
	 * @return the selected path with forward slashes, or null if none was selected
	 */
	protected String browseAction(String directory) {
		JFileChooser chooser = null;
		String dir = null;
		// directory must not be null, and an empty one starts in the working directory.
		// Backslashes become forward slashes, so C:\data\a.xls gives C:/data/a.xls.
		if (directory.length() > 0)
			dir = directory;
		else
			dir = System.getProperty("user.dir");
		chooser = new JFileChooser(dir);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText("OK");
		if (chooser.showOpenDialog(_parent) != JFileChooser.APPROVE_OPTION)
			return null;
		File f = chooser.getSelectedFile();
		if (f == null)
			return null;
		else
			return f.getAbsolutePath().replace('\\', '/');
	}

	/**
	 * Notifies the listeners with an "edit" action.
	 */
	protected void edit() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				"edit");
		fireActionPerformed(event);
	}

	/**
	 * Adds the action listener.
	 *
	 * @param l the l
	 */
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}

	/**
	 * Fire action performed.
	 *
	 * @param e the e
	 */
	protected void fireActionPerformed(ActionEvent e) {
		int i;
		String actionCommand = null;
		Object[] items = listenerList.getListenerList();
		ActionEvent retEvent = null;
		// The list holds class and listener pairs, so the walk steps by two from the end and the
		// last-added listener hears first. One event, with this panel as its source, is built on
		// first use and shared by all listeners.
		for (i = items.length - 2; i >= 0; i -= 2)
			if (items[i] == ActionListener.class) {
				if (retEvent == null) {
					actionCommand = e.getActionCommand();
					retEvent = new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED, actionCommand, e
									.getWhen(), e.getModifiers());
				}

				((ActionListener) items[i + 1]).actionPerformed(retEvent);
			}

	}

}
