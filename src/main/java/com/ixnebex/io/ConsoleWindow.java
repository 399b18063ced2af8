/*
 * A frame with a ConsoleTextPanel in the center, a position label below, and File, Edit and View
 * menus that call the action methods here through small listener objects. readFile replaces all
 * the text with the file's bytes, while appendText adds to what is there. Find ignores case:
 * findAction asks for a string and searches from the start, and findNextAction goes on from the
 * caret. Word wrap and font start from the browser's ConsoleWindow preference node when a browser
 * frame exists.
 */
package com.ixnebex.io;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.print.PrinterException;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;



/**
 * A window showing console text (read from its file, then appended as it comes), with find,
 * print, word wrap and auto scroll.
 */
public class ConsoleWindow extends JFrame
{
	final ConsoleTextPanel textPanel;
	JCheckBoxMenuItem wordWrapItem;
	JCheckBoxMenuItem autoScrollItem;
	JLabel positionLabel;
	private RmaFile file;
	/**
	 * Null until the first non-empty Find. findNextAction uses this to choose between asking and
	 * searching.
	 */
	private String findText;

	public ConsoleWindow()
	{
		super("Console");
		wordWrapItem = new JCheckBoxMenuItem("Word Wrap");
		// Auto scroll starts on. readFile checks it each time it loads.
		autoScrollItem = new JCheckBoxMenuItem("Auto Scroll", true);
		positionLabel = new JLabel(" ");
		// buildControls adds the panel and wires menu actions to it, so the panel must exist
		// before buildControls runs.
		textPanel = new ConsoleTextPanel(this);
		buildControls();
		setSize(700, 450);
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(textPanel, BorderLayout.CENTER);
		getContentPane().add(positionLabel, BorderLayout.SOUTH);

		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.setMnemonic('F');
		JMenuItem item = new JMenuItem("Print...");
		item.addActionListener(new PrintActionListener(this));
		menu.add(item);
		menu.addSeparator();
		item = new JMenuItem("Close");
		item.addActionListener(new CloseActionListener(this));
		menu.add(item);
		bar.add(menu);

		menu = new JMenu("Edit");
		menu.setMnemonic('E');
		item = new JMenuItem("Find...");
		// Ctrl+F and F3 work anywhere in the frame, through the menu bar.
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl F"));
		item.addActionListener(new FindActionListener(this));
		menu.add(item);
		item = new JMenuItem("Find Next");
		item.setAccelerator(KeyStroke.getKeyStroke("F3"));
		item.addActionListener(new FindNextActionListener(this));
		menu.add(item);
		bar.add(menu);

		menu = new JMenu("View");
		menu.setMnemonic('V');
		wordWrapItem.addActionListener(e -> textPanel.syncWordWrap());
		menu.add(wordWrapItem);
		menu.add(autoScrollItem);
		item = new JMenuItem("Font...");
		item.addActionListener(e -> textPanel.chooseFont());
		menu.add(item);
		bar.add(menu);
		setJMenuBar(bar);

		// With no browser frame, the window keeps no wrap and the panel's default font.
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null)
		{
			Preferences prefs = frame.getPreferences().getNode("ConsoleWindow");
			// Boolean.valueOf is true only for "true" in any case. Anything else, or a missing
			// key, turns wrap off.
			textPanel.setWordWrap(Boolean.valueOf(prefs.get("wordwrap", "false")).booleanValue());
			// The stored font is parsed by Font.decode.
			String font = prefs.get("font", null);
			if (font != null)
				textPanel.getTextArea().setFont(Font.decode(font));
		}
	}

	public void setFile(RmaFile file)
	{
		this.file = file;
	}

	public RmaFile getFile()
	{
		return file;
	}

	/** Shows the text of the file. */
	public void readFile()
	{
		// A null file or null bytes show an empty text. The bytes are decoded with the platform's
		// default charset.
		byte[] bytes = file == null ? null : file.getByteArray();
		textPanel.setText(bytes == null ? "" : new String(bytes));
		if (autoScrollItem.isSelected())
			textPanel.scrollToLine(textPanel.getTextArea().getDocument().getLength());
	}

	public void appendText(String text)
	{
		textPanel.appendText(text);
	}

	public void closeAction()
	{
		setVisible(false);
	}

	public void findAction()
	{
		String s = JOptionPane.showInputDialog(this, "Find:", findText);
		// Cancelling gives null. Like an empty entry, it keeps the earlier search string.
		if (s == null || s.length() == 0)
			return;
		findText = s;
		find(0);
	}

	public void findNextAction()
	{
		if (findText == null)
		{
			findAction();
			return;
		}
		// select leaves the caret at the end of the last match, so F3 goes on just past it.
		find(textPanel.getTextArea().getCaretPosition());
	}

	private void find(int from)
	{
		JTextComponent text = textPanel.getTextArea();
		// Both sides are lowercased, so "Error" finds "ERROR".
		String all = text.getText().toLowerCase();
		int i = all.indexOf(findText.toLowerCase(), from);
		// The search never wraps around: after the last match, F3 reports not found and leaves the
		// selection as it was.
		if (i < 0)
		{
			JOptionPane.showMessageDialog(this, "\"" + findText + "\" not found.", getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Focus goes to the text first so the selection shows.
		text.requestFocus();
		text.select(i, i + findText.length());
	}

	public void printAction()
	{
		try
		{
			// print() with no arguments opens the print dialog first. A printer failure is shown
			// as an error message.
			textPanel.getTextArea().print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
