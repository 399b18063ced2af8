/*
 * Fills each panel before adding it as a tab named after the panel, then waits for OK or Cancel.
 * cancelled starts true and only an OK on which every panel saves clears it, so the dialog closed
 * any other way reports cancelled.
 */
package rma.awt.table;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;

/**
 * Print settings dialog: one tab per setup panel; OK saves every panel, Cancel or closing the
 * window leaves the settings alone. isCancelled tells which after it closes.
 */
public class PrintPropertiesDlg extends RMAJDialog implements ButtonCmdPanelListener
{
	private final DefaultJPanel[] panels;
	private boolean cancelled = true;

	public PrintPropertiesDlg(Frame parent, boolean modal, DefaultJPanel[] panels)
	{
		super(parent, "Print Properties", modal);
		this.panels = panels;
		JTabbedPane tabs = new JTabbedPane();
		for(int i = 0; i < panels.length; i++)
		{
			panels[i].fillPanel();
			tabs.addTab(panels[i].getName(), panels[i]);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Window closing does not hide the dialog by itself; the listener added below handles it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new PrintPropertiesWindowListener(this));
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	void closeWindow(WindowEvent e)
	{
		// Set again here in case an earlier OK cleared it before the dialog was reopened.
		cancelled = true;
		setVisible(false);
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if(e.getID() == ButtonCmdPanel.OK)
		{
			// Stops at the first panel whose savePanel returns false and leaves the dialog open
			// with cancelled unchanged; the panels before it have already saved.
			for(int i = 0; i < panels.length; i++)
				if(!panels[i].savePanel())
					return;
			cancelled = false;
		}
		else
			cancelled = true;
		setVisible(false);
	}
}
