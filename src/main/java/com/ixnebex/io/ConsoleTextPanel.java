/*
 * Read-only console text panel that appends text from any thread, keeps word wrap in step with the
 * window's menu item, and saves font and wrap choices under the browser's ConsoleWindow
 * preferences node. Appends run at once on the event dispatch thread or are queued as an
 * AppendTextRunnable otherwise. Scrolling always goes through invokeLater, so it runs after the
 * insert that asked for it. A caret listener keeps the window's position label current.
 */
package com.ixnebex.io;

import com.ixnebex.client.Browser;

import java.awt.Font;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rma.awt.AbstractTextEditorPanel;
import rma.awt.FontChooser;
import rma.util.RMAUtil;

class ConsoleTextPanel extends AbstractTextEditorPanel {
	/**
	 * One scroller is reused, so several scrollToLine calls made before it runs all scroll to the
	 * last target set.
	 */
	private CaretLineScroller scroller;
	final ConsoleWindow consoleWindow;

	ConsoleTextPanel(ConsoleWindow consoleWindow) {
		super();
		this.consoleWindow = consoleWindow;
		setEditable(false);
		scroller = new CaretLineScroller(this);
		_txtArea.addCaretListener(new CaretStatusListener(this));
	}

	public JTextArea getTextArea() {
		return super.getTextArea();
	}

	protected boolean canCreateMenus() {
		return true;
	}

	public void syncWordWrap() {
		boolean state = consoleWindow.wordWrapItem.isSelected();
		setWordWrap(state);
		savePreference("wordwrap", String.valueOf(state));
	}

	public void setWordWrap(boolean wordwrap) {
		_txtArea.setLineWrap(wordwrap);
		_txtArea.setWrapStyleWord(wordwrap);
		// The menu item is changed only when it differs, so a call from syncWordWrap leaves it as
		// is.
		if (consoleWindow.wordWrapItem.isSelected() != wordwrap)
			consoleWindow.wordWrapItem.setSelected(wordwrap);
	}

	public void chooseFont() {
		Window w = SwingUtilities.windowForComponent(this);
		FontChooser fc = null;
		if (w instanceof JDialog)
			fc = new FontChooser((JDialog) w, "Select Font", true, _txtArea.getFont());
		else if (w instanceof JFrame)
			fc = new FontChooser((JFrame) w, "Select Font", true, _txtArea.getFont());
		else
			return;

		Font font = fc.getSelectedFont();
		if (font == null)
			return;

		_txtArea.setFont(font);
		savePreference("font", RMAUtil.getFontString(font));
	}

	void savePreference(String key, String value) {
		Browser.getBrowserFrame().getPreferences().getNode("ConsoleWindow").put(key, value);
	}

	public boolean saveAction() {
		return true;
	}

	public void appendText(String text) {
		// if the text ends in "\r\n" remove the "\r"
		if (text.endsWith("\r\n"))
			text = text.substring(0, text.length() - 2).concat("\n");
		final String s = text;
		// Inserts now on the event dispatch thread; from any other thread the same insert and
		// scroll are queued to run there.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				Document doc = getTextArea().getDocument();
				int startOffset = doc.getLength();
				doc.insertString(startOffset, s, null);

				if (consoleWindow.autoScrollItem.isSelected() && isVisible())
					scrollToLine(doc.getLength());
			} catch (BadLocationException e) {
				System.out.println(e);
			}
		} else {
			SwingUtilities.invokeLater(new AppendTextRunnable(this, s));
		}
	}

	public void scrollToLine(int line) {
		scroller.setLine(line);
		SwingUtilities.invokeLater(scroller);
	}
}
