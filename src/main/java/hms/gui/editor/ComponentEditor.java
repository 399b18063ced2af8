/*
 * Provides the shared modeless dialog that manages one kind of project component: a list of names,
 * an optional type chooser, and New, Copy, Rename, Delete and Close buttons. Subclasses supply the
 * names and perform the operations. actionPerformed gets names through askName, calls the subclass
 * operation, then reloads the list and selects the result through done. The list is reloaded from
 * getNames each time the dialog is shown, the type changes or an operation completes; copy, rename
 * and delete need a selected name.
 */
package hms.gui.editor;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base of the component managers: lists the components of one kind (of the type chosen above the
 * list, where the kind has types) and creates, copies, renames and deletes them in the project.
 */
public abstract class ComponentEditor extends JDialog implements ActionListener, ListSelectionListener {
	/** Operations a manager offers; the buttons of the others are not shown. */
	public static final int NEW = 1, COPY = 2, RENAME = 4, DELETE = 8, ALL = 15;
	/**
	 * Null when the dialog is built without types; getSelectedType then returns null.
	 */
	protected JComboBox typeBox;
	protected DefaultListModel listModel = new DefaultListModel();
	protected JList list = new JList(listModel);
	protected JButton newButton, copyButton, renameButton, deleteButton, closeButton;

	/**
	 * The dialog has no owner frame and is modeless. The operations bit set decides which buttons
	 * are shown: COPY | RENAME | DELETE is 14, and 14 & NEW is 0, so New is left out.
	 */
	protected ComponentEditor(String title, Object[] types, int operations) {
		super((java.awt.Frame) null, title, false);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		if (types != null) {
			typeBox = new JComboBox(types);
			typeBox.addActionListener(this);
			JPanel typePanel = new JPanel(new BorderLayout(5, 0));
			typePanel.add(new JLabel(Messages.getMessage("CompMgr_Type")), BorderLayout.WEST);
			typePanel.add(typeBox, BorderLayout.CENTER);
			content.add(typePanel, BorderLayout.NORTH);
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
		// Every button is created and wired even when it is hidden, so updateButtons and setBusy
		// never meet a null button field.
		newButton = addButton(buttons, "CompMgr_New", (operations & NEW) != 0);
		copyButton = addButton(buttons, "CompMgr_Copy", (operations & COPY) != 0);
		renameButton = addButton(buttons, "CompMgr_Rename", (operations & RENAME) != 0);
		deleteButton = addButton(buttons, "CompMgr_Delete", (operations & DELETE) != 0);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		content.add(east, BorderLayout.EAST);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		closeButton = addButton(south, "Global_Close", true);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 320);
	}

	private JButton addButton(JPanel panel, String key, boolean shown) {
		JButton button = new JButton(Messages.getMessage(key));
		button.addActionListener(this);
		if (shown)
			panel.add(button);
		return button;
	}

	/** The names of the components (of the chosen type). */
	protected abstract List getNames();

	/**
	 * Each operation returns true on success, which makes done select the given name.
	 */
	protected abstract boolean create(String name, String description);

	protected abstract boolean copy(String name, String newName, String description);

	protected abstract boolean rename(String name, String newName);

	protected abstract boolean delete(String name);

	/** The key of the delete question, a message with the name as {0}. */
	protected abstract String getDeleteMessageKey();

	/** The name offered for a new component. */
	protected String newName() {
		return "";
	}

	public Object getSelectedType() {
		return typeBox == null ? null : typeBox.getSelectedItem();
	}

	public String getSelectedName() {
		return (String) list.getSelectedValue();
	}

	/** Fills the list again from the project, keeping the selection where the name remains. */
	public void refresh() {
		// The selection is read before the model is cleared, because clearing drops it. The names
		// are copied, so sorting them with the settings collator leaves the subclass's list
		// untouched. A name that no longer exists leaves nothing selected.
		String selected = getSelectedName();
		List names = new ArrayList(getNames());
		Collections.sort(names, hms.model.data.ModelSettings.getCollator());
		listModel.clear();
		for (int i = 0; i < names.size(); i++)
			listModel.addElement(names.get(i));
		list.setSelectedValue(selected, true);
		updateButtons();
	}

	protected void updateButtons() {
		// New is not handled here, so it stays enabled without a selection.
		boolean selected = list.getSelectedIndex() >= 0;
		copyButton.setEnabled(selected);
		renameButton.setEnabled(selected);
		deleteButton.setEnabled(selected);
	}

	public void setBusy(boolean busy) {
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
		newButton.setEnabled(!busy);
		// Leaving the busy state restores the selection-based enabling instead of enabling every
		// button.
		if (busy) {
			copyButton.setEnabled(false);
			renameButton.setEnabled(false);
			deleteButton.setEnabled(false);
		} else {
			updateButtons();
		}
	}

	/** Shows the components as they are now in the project. */
	@Override
	public void setVisible(boolean visible) {
		if (visible)
			refresh();
		super.setVisible(visible);
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	/** Asks for a name and, if description is not null, a description: null when cancelled or no name is given. */
	protected String[] askName(String title, String name, String description) {
		JTextField nameField = new JTextField(name, 24);
		// The description field is always built but only added to the panel when description is
		// not null; for a rename, the second element comes from this hidden field and is not used.
		JTextField descriptionField = new JTextField(description, 24);
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 2));
		panel.add(new JLabel(Messages.getMessage("CopyComp_Name")));
		panel.add(nameField);
		if (description != null) {
			panel.add(new JLabel(Messages.getMessage("CopyComp_Desc")));
			panel.add(descriptionField);
		}
		// Cancel, closing the window, or a name that is blank after trimming all give null. Both
		// answers are trimmed, so " Run 1 " becomes "Run 1".
		if (JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || nameField.getText().trim().length() == 0)
			return null;
		return new String[] { nameField.getText().trim(), descriptionField.getText().trim() };
	}

	/** Selects the component of that name after an operation that succeeded. */
	private void done(boolean success, String name) {
		// The list is refreshed first, so a new or renamed name is present before it is selected;
		// after a failure, the earlier selection is kept if that name still exists.
		refresh();
		if (success)
			list.setSelectedValue(name, true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The selection is read first: New works without one, while Copy, Rename and Delete return
		// without acting when nothing is selected.
		String name = getSelectedName();
		if (source == typeBox) {
			refresh();
		} else if (source == closeButton) {
			close();
		} else if (source == newButton) {
			String[] answer = askName(newButton.getText(), newName(), "");
			if (answer != null)
				done(create(answer[0], answer[1]), answer[0]);
		} else if (name == null) {
			return;
		} else if (source == copyButton) {
			// Copy suggests the name from newName() and an empty description, not the source's
			// name or description.
			String[] answer = askName(copyButton.getText(), newName(), "");
			if (answer != null)
				done(copy(name, answer[0], answer[1]), answer[0]);
		} else if (source == renameButton) {
			// Rename offers the current name and no description field.
			String[] answer = askName(renameButton.getText(), name, null);
			if (answer != null)
				done(rename(name, answer[0]), answer[0]);
		} else if (source == deleteButton) {
			// The subclass's message gets the selected name as {0}. Only OK deletes, and done gets
			// null because no name remains to select.
			if (JOptionPane.showConfirmDialog(this, MessageFormat.format(Messages.getMessage(getDeleteMessageKey()), name),
					getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
				done(delete(name), null);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		updateButtons();
	}
}
