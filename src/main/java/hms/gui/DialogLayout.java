package hms.gui;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** The button rows and content panes the result windows and dialogs of this package share. */
final class DialogLayout
{
	private DialogLayout()
	{
	}

	/** A row of the buttons, aligned to the trailing edge. */
	static JPanel buttonRow(JComponent... buttons)
	{
		JPanel row = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		for (int i = 0; i < buttons.length; i++)
			row.add(buttons[i]);
		return row;
	}

	/** A dialog's content: the centre component over the row of buttons, inside a margin. */
	static JPanel content(JComponent center, JComponent buttonRow)
	{
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(10, 10, 5, 10));
		content.add(center, BorderLayout.CENTER);
		content.add(buttonRow, BorderLayout.SOUTH);
		return content;
	}

	/** Adds Print and Close buttons along the bottom of a result window (Enter presses Close); returns Print. */
	static JButton addPrintClose(JFrame frame, ActionListener print, ActionListener close)
	{
		JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));
		printButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
		printButton.addActionListener(print);
		JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
		closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
		closeButton.addActionListener(close);
		JPanel buttonPanel = buttonRow(printButton, closeButton);
		buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
		frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		frame.getRootPane().setDefaultButton(closeButton);
		return printButton;
	}
}
