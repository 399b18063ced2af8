/*
 * Shows a throwable's stack trace in a read-only, scrollable text area in a 600 by 400 window
 * titled with the exception's class name. The Close button and the window's close box both reach
 * the frame through listener objects, and handleClick and handleWindowClosing each simply dispose
 * it.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing an exception's message and stack trace, with a Close button.
 */
public class RMAExceptionFrame extends JFrame
{
	final JButton closeButton = new JButton("Close");

	public RMAExceptionFrame(Throwable t)
	{
		super("Exception: " + t.getClass().getName());
		StringWriter sw = new StringWriter();
		// printStackTrace writes the throwable's description and its full trace, with any causes,
		// into the string buffer shown below.
		t.printStackTrace(new PrintWriter(sw));
		JTextArea text = new JTextArea(sw.toString());
		text.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		closeButton.addMouseListener(new RMAExceptionFrameMouseListener(this));
		// The frame does nothing on its own when closed; the window listener registered next
		// decides, so closing always goes through handleWindowClosing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new RMAExceptionFrameCloseListener(this));
		setSize(600, 400);
	}

	void handleClick(MouseEvent e)
	{
		dispose();
	}

	void handleWindowClosing(WindowEvent e)
	{
		dispose();
	}
}
