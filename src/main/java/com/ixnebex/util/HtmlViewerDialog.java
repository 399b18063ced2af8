/*
 * Shows the page at a URL in a non-modal dialog owned by a DataRetrieval window. A scrolling
 * editor pane fills the upper cell, and a button command panel below it is wired to a listener
 * that hides the dialog. The constructor builds the content, sizes and centers the dialog and then
 * shows it, so callers only need to construct it.
 */
package com.ixnebex.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

class HtmlViewerDialog extends RMAJDialog
{
	final DataRetrieval owner;
	private JEditorPane editorPane;
	private ButtonCmdPanel buttonPanel;
	
	public HtmlViewerDialog(DataRetrieval aParent, String title, URL url)
	{
		super(aParent, title, false);
		
		owner = aParent;

		buildContent(url);

		pack();
		// This fixed 600 by 400 size replaces whatever size pack chose.
		setSize(600, 400);
		setLocationRelativeTo(getParent());
		setVisible(true);		
	}

	protected void buildContent(URL url)
	{
		getContentPane().setLayout( new GridBagLayout() );
		
		try
		{
			editorPane = new JEditorPane(url);
		}
		catch(IOException e)
		{
			System.out.println("IOException " + e );
			e.printStackTrace();
			// If the URL cannot be read, the dialog still opens, with an empty pane.
			editorPane = new JEditorPane();
		}
		editorPane.setContentType("text/html");
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx			=	0;
		c.gridy			=	0;
		c.weightx		=	1.0;
		c.weighty		=	1.0;
		c.anchor		=	GridBagConstraints.NORTHWEST;
		c.fill			=	GridBagConstraints.BOTH;
		c.insets		=	RMAInsets.INSETS5505;
		getContentPane().add( new JScrollPane(editorPane), c );

		
		// Wire up button panel
		buttonPanel = new ButtonCmdPanel(256);
		c.gridy += 1;
		c.weighty	=	0.0;
		c.fill		=	GridBagConstraints.HORIZONTAL;
		getContentPane().add( buttonPanel, c );
		
		buttonPanel.addCmdPanelListener(new HtmlViewerCloseListener(this));
	}	
}
