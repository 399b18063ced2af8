/*
 * Wraps any component in a dialog centred on its parent, with a single Close button underneath; a
 * listener object hides the dialog when it is pressed.
 */
package com.ixnebex.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * A dialog showing a component, with a Close button that hides it.
 */
public class CloseableDialog extends RMAJDialog
{
	public CloseableDialog(Frame parent, String title, Component content, boolean modal)
	{
		super(parent, title, modal);
		// Close only hides the dialog, so the same instance can be shown again with its content
		// unchanged.
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new HideDialogListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}
}
