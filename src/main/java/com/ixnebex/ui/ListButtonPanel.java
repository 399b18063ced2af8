package com.ixnebex.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list with a button under it, enabled while an item is selected; a double click on an item
 * presses the button.
 */
public class ListButtonPanel extends JPanel
{
	final FixedWidthList list;
	final ButtonPanel buttonPanel;

	public ListButtonPanel(String buttonText, ActionListener action)
	{
		super(new BorderLayout());
		list = new FixedWidthList(this);
		buttonPanel = new ButtonPanel(buttonText);
		buttonPanel.button.addActionListener(action);
		buttonPanel.button.setEnabled(false);
		list.addListSelectionListener(new SelectionEnabledListener(this));
		list.addMouseListener(new TreeDoubleClickListener(this));
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setItems(List items)
	{
		list.setListData(items.toArray());
	}

	public Object getSelectedItem()
	{
		return list.getSelectedValue();
	}

	/** The panel of the button. */
	static final class ButtonPanel extends JPanel
	{
		final JButton button;

		ButtonPanel(String text)
		{
			super(new FlowLayout(FlowLayout.RIGHT));
			button = new JButton(text);
			add(button);
		}
	}
}
