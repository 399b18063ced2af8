/*
 * Header strip for a stack trace panel, with the title label on the left and a close button on the
 * right. The close button's HeaderCloseListener is given this header.
 */
package com.ixnebex.util;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class StackTraceHeaderPanel extends JPanel
{
	private String title;
	
	RmaStack stack;

	StackTracePanel stackPanel;

	public StackTraceHeaderPanel(RmaStack aParent, String aTitle, StackTracePanel aPlotPanel)
	{
		super(new BorderLayout());
		
		stack = aParent;
		
		title = aTitle;

		stackPanel = aPlotPanel;
		
		initComponents();
	}

	public String getTitle()
	{
		return title;
	}
	
	protected void initComponents()
	{
		setBackground(null);

		JLabel title1 = new JLabel(title);
		JButton	        close;
		
		// If the RmaStack has no shared icon, a text "X" button is used. Only the icon button gets
		// the shared preferred size.
		if (stack.buttonIcon == null )
		{
			close	=	new JButton("X");
		}
		else
		{
			close	=	new JButton(stack.buttonIcon);
			close.setPreferredSize(stack.buttonSize);
		}
		close.addActionListener(new HeaderCloseListener(this));
		
		add(title1, BorderLayout.WEST);
		add(close, BorderLayout.EAST);
	}

}
