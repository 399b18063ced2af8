/*
 * Shows, in a read-only scrolling text area, the jstack output for the process whose id starts a
 * selected line. The constructor builds the header from that line. showStackTrace builds the
 * jstack command from the RmaStack's JDK directory and its long-listing checkbox, starts a
 * GrainClass thread with that command and switches this panel to a wait cursor.
 */
package com.ixnebex.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.RMAInsets;
import rma.awt.RmaJTextArea;

class StackTracePanel extends JPanel
{
	RmaStack stack;
	
	RmaJTextArea textArea;

	private StackTraceHeaderPanel headerPanel;

	private String	selectedLine;

	public StackTracePanel(RmaStack aParent, String selectedLine)
	{
		super();
		
		stack = aParent;

		this.selectedLine = selectedLine;
		
		initComponents();
	}

	public Component getHeaderPanel()
	{
		return headerPanel;
	}

	protected void initComponents()
	{	
		headerPanel = new StackTraceHeaderPanel(stack, selectedLine, this);

		setLayout( new GridBagLayout() );

		textArea = new RmaJTextArea();
		textArea.setRows(30);
		textArea.setColumns(50);
		textArea.setEditable(false);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx			=	0;
		c.gridy			=	0;
		c.weightx		=	1.0;
		c.weighty		=	1.0;
		c.anchor		=	GridBagConstraints.NORTHWEST;
		c.fill			=	GridBagConstraints.BOTH;
		c.insets		=	RMAInsets.INSETS5505;
		add( new JScrollPane(textArea), c );		
	}

	public String getSelectedLine()
	{
		return selectedLine;
	}
	
	/**
	 * Runs jstack for the process id at the start of the selected line.
	 */
	public void showStackTrace()
	{
		String str = getSelectedLine();
		if(str==null)
		{
			textArea.setText("");
			return;

		}
		// The process id is the text before the first space. For "1234 MyApp", pos is 4 and pid is
		// "1234". A line with no space, or one that starts with a space and so gives an empty pid,
		// clears the text area instead.
		int pos = str.indexOf(" ");
		if(pos==-1)
		{
			textArea.setText("");
			return;
		}

		String pid = str.substring(0, pos);
		if(pid==null||pid.length()==0)
		{
			textArea.setText("");
			return;
		}

		// run stack trace for pid process
		String pgm = stack.jdkDirectory + File.separator + "bin" + File.separator + "jstack.exe";

		// The array holds either {jstack, pid} or, when long listing is selected, {jstack, "-l",
		// pid}.
		int cnt = 2;
		if(stack.longListing.isSelected())
			cnt = 3;
		String[] cmdArray = new String[cnt];

		cmdArray[0] = pgm;

		if(cnt == 3)
		{
			cmdArray[1] = "-l";
			cmdArray[2] = pid;
		}
		else
		{
			cmdArray[1] = pid;
		}				

		Thread rma_Reader = new GrainClass(this, "StackTrace for " + getSelectedLine(), cmdArray);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rma_Reader.start();
	}

}
