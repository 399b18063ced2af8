/*
 * Shows messages in a read-only text pane, applying each message's colours and bold or italic
 * style. While the Browser frame exists but isn't showing, messages are queued as PendingMessage
 * objects, and a listener on the frame is registered for when it shows. Otherwise the insert is
 * done on the Swing event thread by a runnable object. A right-click listener opens a Copy, Select
 * All and Clear menu.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.Message;
import com.ixnebex.client.MessageTab;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The messages tab: each message on a line of its own, in its colour and style. Messages sent
 * before the Browser's frame shows are kept and shown once it does.
 */
public class SimpleMessagesTab extends MessageTab
{
	final JTextPane textPane = new JTextPane();
	final List pendingMessages = new ArrayList();

	public SimpleMessagesTab()
	{
		super();
		setLayout(new BorderLayout());
		textPane.setEditable(false);
		add(new JScrollPane(textPane), BorderLayout.CENTER);
		textPane.addMouseListener(new SimpleMessagesMouseListener(this));
		BrowserFrame frame = Browser.getBrowserFrame();
		// The frame listener is registered only when a frame exists and is not yet showing; with
		// no frame, messages go straight to the pane.
		if (frame != null && !frame.isShowing())
			frame.addComponentListener(new SimpleMessagesShownListener(this));
	}

	public void addMessage(Message message)
	{
		if (message == null)
			return;
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		// A null colour leaves the pane's default, and a null text becomes an empty line.
		if (message.getMessageForegroundColor() != null)
			StyleConstants.setForeground(attributes, message.getMessageForegroundColor());
		if (message.getMessageBackgroundColor() != null)
			StyleConstants.setBackground(attributes, message.getMessageBackgroundColor());
		StyleConstants.setBold(attributes, message.isBold());
		StyleConstants.setItalic(attributes, message.isItalic());
		String text = message.getMessageTxt() == null ? "" : message.getMessageTxt();
		// A newline is appended when missing, so "abc" becomes "abc\n" and "abc\n" stays as it is,
		// giving each message its own line.
		displayMessage(text.endsWith("\n") ? text : text + "\n", message.shouldBeep(), attributes);
	}

	/** Shows the text (kept until the frame shows, while it doesn't). */
	void displayMessage(String text, boolean beep, SimpleAttributeSet attributes)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		// Same test as in the constructor. The queued entry keeps the text and attributes but not
		// the beep flag.
		if (frame != null && !frame.isShowing())
		{
			pendingMessages.add(new PendingMessage(this, text, attributes));
			return;
		}
		Runnable r = new MessageInsertRunnable(this, text, attributes, beep);
		// Swing text must be changed on the event dispatch thread, so other threads hand the
		// insert to invokeLater and it runs in the order queued.
		if (EventQueue.isDispatchThread())
			r.run();
		else
			EventQueue.invokeLater(r);
	}

	void beep()
	{
		Toolkit.getDefaultToolkit().beep();
	}

	/** Copy, select all and clear. */
	void displayPopupMenu(MouseEvent e)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Copy");
		// Copy is enabled only when text is selected.
		item.setEnabled(textPane.getSelectedText() != null);
		item.addActionListener(a -> textPane.copy());
		menu.add(item);
		item = new JMenuItem("Select All");
		item.addActionListener(a -> textPane.selectAll());
		menu.add(item);
		item = new JMenuItem("Clear");
		item.addActionListener(a -> textPane.setText(""));
		menu.add(item);
		menu.show(textPane, e.getX(), e.getY());
	}

	/** The text shown. */
	public String getText()
	{
		return textPane.getText();
	}
}
