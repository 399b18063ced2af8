/*
 * Lets the user pick a subset of objects by moving them between two DefaultListModel-backed
 * JLists, Available and Selected. setData fills both lists; the buttons, double clicks and the
 * optional Up and Down buttons then rearrange them through move and shift. updateButtons keeps the
 * bulk buttons enabled only while their source list has items. The caller shows the dialog, then
 * checks isCanceled and reads the Selected list in its displayed order.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Chooses objects out of a list: they move between an Available and a Selected list (buttons or
 * double click), the selected ones in the order the user gives them. With single selection
 * (setSelectionType(1)) at most one object can be selected.
 */
public class MoverDialog extends RMAJDialog implements ActionListener, ListSelectionListener
{
	public static final int MULTIPLE_SELECTION = 0;
	public static final int SINGLE_SELECTION = 1;

	protected DefaultListModel _availableModel = new DefaultListModel();
	protected DefaultListModel _selectedModel = new DefaultListModel();
	protected JList _availableList = new JList(_availableModel);
	protected JList _selectedList = new JList(_selectedModel);
	protected JLabel _availableLabel = new JLabel("Available:");
	protected JLabel _selectedLabel = new JLabel("Selected:");
	protected JButton _addButton = new JButton(">");
	protected JButton _addAllButton = new JButton(">>");
	protected JButton _removeButton = new JButton("<");
	protected JButton _removeAllButton = new JButton("<<");
	protected JButton _upButton = new JButton("Up");
	protected JButton _downButton = new JButton("Down");
	protected JLabel _descLabel = new JLabel("Description:");
	protected JTextField _descField = new JTextField();
	protected ButtonCmdPanel _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
	private int _selectionType = MULTIPLE_SELECTION;
	/**
	 * Starts true and is reset to true on every showing; only an OK event from the button panel
	 * clears it.
	 */
	private boolean _canceled = true;

	public MoverDialog(Frame parent, boolean modal)
	{
		this(parent, modal, "Select");
	}

	public MoverDialog(Frame parent, boolean modal, String title)
	{
		super(parent, title, modal);
		buildControls();
	}

	public MoverDialog(Dialog parent, boolean modal, String title)
	{
		super(parent, title, modal);
		buildControls();
	}

	private void buildControls()
	{
		// One GridBagConstraints is reused for every cell, so each add inherits the previous
		// settings unless they are reassigned. The lists sit in columns 0 and 2, with the move
		// buttons between them in column 1.
		JPanel lists = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		lists.add(_availableLabel, gbc);
		gbc.gridx = 2;
		lists.add(_selectedLabel, gbc);
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		lists.add(new JScrollPane(_availableList), gbc);
		gbc.gridx = 2;
		lists.add(new JScrollPane(_selectedList), gbc);
		JPanel moves = new JPanel(new GridLayout(6, 1, 0, 5));
		JButton[] b = {_addButton, _addAllButton, _removeButton, _removeAllButton, _upButton, _downButton};
		for (int i = 0; i < b.length; i++)
		{
			b[i].addActionListener(this);
			moves.add(b[i]);
		}
		_upButton.setVisible(false);
		_downButton.setVisible(false);
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		lists.add(moves, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		lists.add(_descLabel, gbc);
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_descField.setEditable(false);
		lists.add(_descField, gbc);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(_buttons, BorderLayout.SOUTH);
		_availableList.addListSelectionListener(this);
		_selectedList.addListSelectionListener(this);
		MouseAdapter doubleClick = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double click moves the clicked list's current selection, which the first click
				// of the pair has already set, to the other list.
				if (e.getClickCount() == 2)
					move(e.getSource() == _availableList ? _availableList : _selectedList, false);
			}
		};
		_availableList.addMouseListener(doubleClick);
		_selectedList.addMouseListener(doubleClick);
		_buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			@Override
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Any button other than OK, including Cancel, leaves the dialog canceled.
				_canceled = e.getID() != ButtonCmdPanel.OK;
				setVisible(false);
			}
		});
		setDefaultSize(450, 350);
		pack();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset on each showing so an OK from an earlier use of the same dialog is not
			// reported again.
			_canceled = true;
			setLocation();
		}
		super.setVisible(visible);
	}

	/** Fills the lists: chosen in its order, the rest of all as available. */
	public void setData(List all, List chosen)
	{
		// Selected entries go in first so an object in both lists appears only on the Selected
		// side; contains compares with equals, and null lists count as empty.
		_availableModel.clear();
		_selectedModel.clear();
		for (int i = 0; chosen != null && i < chosen.size(); i++)
			_selectedModel.addElement(chosen.get(i));
		for (int i = 0; all != null && i < all.size(); i++)
		{
			if (!_selectedModel.contains(all.get(i)))
				_availableModel.addElement(all.get(i));
		}
		updateButtons();
	}

	/** 1 (SINGLE_SELECTION) lets only one object be selected, 0 any number. */
	public void setSelectionType(int type)
	{
		_selectionType = type;
		// In single mode the >> button is hidden, though << stays visible.
		int mode = type == SINGLE_SELECTION ? ListSelectionModel.SINGLE_SELECTION
				: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		_availableList.setSelectionMode(mode);
		_selectedList.setSelectionMode(mode);
		_addAllButton.setVisible(type != SINGLE_SELECTION);
		updateButtons();
	}

	public void setMoveUpDownVisible(boolean visible)
	{
		_upButton.setVisible(visible);
		_downButton.setVisible(visible);
	}

	public void setDescVisible(boolean visible)
	{
		_descLabel.setVisible(visible);
		_descField.setVisible(visible);
	}

	public void setAvailableListLabel(String label)
	{
		_availableLabel.setText(label);
	}

	public void setSelectedListLabel(String label)
	{
		_selectedLabel.setText(label);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public Vector getSelectedObjectsVector()
	{
		Vector v = new Vector(_selectedModel.size());
		for (int i = 0; i < _selectedModel.size(); i++)
			v.add(_selectedModel.get(i));
		return v;
	}

	public Object[] getSelectedObjects()
	{
		return _selectedModel.toArray();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == _addButton || src == _addAllButton)
			move(_availableList, src == _addAllButton);
		else if (src == _removeButton || src == _removeAllButton)
			move(_selectedList, src == _removeAllButton);
		else if (src == _upButton || src == _downButton)
			shift(src == _upButton ? -1 : 1);
	}

	/** Moves the chosen (or all) objects of one list to the other. */
	protected void move(JList from, boolean all)
	{
		DefaultListModel src = (DefaultListModel) from.getModel();
		DefaultListModel dst = src == _availableModel ? _selectedModel : _availableModel;
		// getSelectedIndices returns the indices in ascending order, which the removal loop below
		// relies on.
		int[] idx = from.getSelectedIndices();
		if (all)
		{
			idx = new int[src.size()];
			for (int i = 0; i < idx.length; i++)
				idx[i] = i;
		}
		if (idx.length == 0)
			return;
		if (dst == _selectedModel && _selectionType == SINGLE_SELECTION)
		{
			// Only the first chosen item is kept, and whatever was selected before goes back to
			// Available, so Selected holds one item after a move in single mode.
			idx = new int[] {idx[0]};
			while (_selectedModel.size() > 0)
				_availableModel.addElement(_selectedModel.remove(0));
		}
		// Each removal shifts the later items down by one, hence idx[i] - i: for indices {1, 3, 4}
		// it removes at 1, then 2, then 2, taking the items that were at 1, 3 and 4.
		for (int i = 0; i < idx.length; i++)
			dst.addElement(src.remove(idx[i] - i));
		updateButtons();
	}

	/** Moves the selected objects of the Selected list one place up (-1) or down (1). */
	protected void shift(int dir)
	{
		int[] idx = _selectedList.getSelectedIndices();
		// The selection moves only if its first and last items both stay inside the list;
		// otherwise nothing moves.
		if (idx.length == 0 || idx[0] + dir < 0 || idx[idx.length - 1] + dir >= _selectedModel.size())
			return;
		for (int k = 0; k < idx.length; k++)
		{
			// Moving up handles items from the top and moving down from the bottom, so each item
			// moves past an unselected neighbour. With {2, 3} going up, the item at 2 goes to 1
			// and then the item at 3 goes to 2.
			int i = dir < 0 ? idx[k] : idx[idx.length - 1 - k];
			_selectedModel.add(i + dir, _selectedModel.remove(i));
		}
		for (int k = 0; k < idx.length; k++)
			idx[k] += dir;
		// The selection follows the moved items, so repeated clicks keep moving the same block.
		_selectedList.setSelectedIndices(idx);
	}

	private void updateButtons()
	{
		// Only the bulk buttons depend on list size; the single > and < buttons stay enabled, and
		// move does nothing when nothing is selected.
		_addAllButton.setEnabled(_availableModel.size() > 0);
		_removeAllButton.setEnabled(_selectedModel.size() > 0);
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// getSelectedValue gives the first selected item, so with several selected the field shows
		// the first one's description; a non-NamedType or empty selection clears it.
		Object o = ((JList) e.getSource()).getSelectedValue();
		_descField.setText(o instanceof NamedType ? ((NamedType) o).getDescription() : "");
	}
}
