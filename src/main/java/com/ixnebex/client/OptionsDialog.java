/*
 * Gathers the options of several property pages in one modal tabbed dialog. Each factory makes one
 * page, kept in pages in factory order and shown as a tab under the factory's title. OK calls
 * apply on every page in that order and then flushes the browser frame's preferences; Cancel only
 * hides the dialog.
 */
package com.ixnebex.client;

import com.ixnebex.factories.PropertyPageFactory;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * The options of the Browser: one tab a property page factory; OK keeps them for this and the
 * next sessions.
 */
public class OptionsDialog extends RMAJDialog
{
	private final List pages = new ArrayList();

	public OptionsDialog(Frame parent, List factories)
	{
		super(parent, true);
		setTitle(I18n.getI18n("OptionsDialog.Title").getText());
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < factories.size(); i++)
		{
			PropertyPageFactory f = (PropertyPageFactory)factories.get(i);
			PropertyPageFactory.Page page = f.createPage();
			pages.add(page);
			tabs.addTab(f.getTitle(), page);
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		// Every button hides the dialog; only OK applies the pages, and it does so before hiding.
		buttons.addCmdPanelListener(e -> {
			if (e.getID() == ButtonCmdPanel.OK)
				apply();
			setVisible(false);
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private void apply()
	{
		for (int i = 0; i < pages.size(); i++)
			((PropertyPageFactory.Page)pages.get(i)).apply();
		// Flushed once after all pages have applied, so a single write covers every page's
		// changes.
		Browser.getBrowserFrame().getPreferences().flush();
	}
}
