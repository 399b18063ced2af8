package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.util.I18n;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.awt.RmaColor;

/**
 * Read-only message pane that shows compute messages in normal, warning or error styles, and also
 * writes each message to the writer when one is set.
 */
public class ComputeTextPane extends JTextPane {
	private BufferedWriter writer;
	private Color warningColor = Color.magenta;
	private Color errorColor = Color.red;
	private Color normalColor = Color.black;
	private Font font = null;

	public ComputeTextPane() {
		super();
		addListeners();
		setEditable(false);
		// Colors come from the browser frame's preferences, so that frame must already exist when
		// this pane is constructed.
		initializeColors();
		setDragEnabled(true);
	}

	/*** Adds the listener that shows the popup menu ***/
	protected void addListeners() {
		addMouseListener(new ComputeTextPanePopupListener(this));
	}

	protected void popupMenuAction(Point pt) {
		JPopupMenu popup = new JPopupMenu();
		boolean editable = isEditable() && isEnabled();
		boolean haveText = getSelectedText()!= null; // could check length
		CopySelectAllListener menuListener = new CopySelectAllListener(this);
		
    	/*** Copy Menu ***/
    	JMenuItem cmenuItem = I18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
		cmenuItem.setName("copy");
		cmenuItem.addActionListener(menuListener);
		popup.add(cmenuItem);
		// Copy is enabled only when text is selected. Select All is always enabled.
		cmenuItem.setEnabled(haveText);

    	/*** Select All Menu ***/
    	JMenuItem selectAllMenuItem = I18n.getI18n("BrowserFrame.SelectAllMenu").createMenuItem();
		selectAllMenuItem.setName("selectall");
		selectAllMenuItem.addActionListener(menuListener);
		popup.add(selectAllMenuItem);
		
		popup.show(this, pt.x, pt.y);	
		
	}
	
	public void initializeColors() {
		Preferences computeMsgProfile =  
			Browser.getBrowserFrame().getPreferences().getNode("ComputeMessages");
		String naColor = computeMsgProfile.get("NormalMessage", "black");
		// Preference values replace the field initializers. A missing WarningMessage entry gives
		// orange, not the magenta set on the field.
		normalColor = RmaColor.parseColorString(computeMsgProfile.get("NormalMessage", "black"));
		errorColor = RmaColor.parseColorString(computeMsgProfile.get("ErrorMessage", "red"));
		warningColor = RmaColor.parseColorString(computeMsgProfile.get("WarningMessage", "orange"));
	}
	
	public void addMessage(String text) {
		// This must stay false. With no writer, true makes addLogMessage call addMessage again,
		// and the text would be displayed twice.
		addLogMessage(text, false);
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setForeground(style, normalColor);
		StyleConstants.setBackground(style, this.getBackground());

		displayMessage(text, style);
	}
	
	/***
	 * Will write the given text to the log file as is, i.e. without I18n messages.
	 * If log file is not set and convertToLogLang is true then it will call addMessage
	 */
	protected void addLogMessage(String text, boolean convertToLogLang) {
		if (writer == null ) {
			if (convertToLogLang) addMessage(text);
			return;
		}
		
		try {
			writer.write(text);
			writer.newLine();
			
		} catch (IOException ex) {
			// A write failure is only printed. The caller still displays the message.
			System.out.println("addLogMessage:IOError writing to logFile " + ex);
		}
	}

	/*** Will add message to display with warning style.
	 * Will add message using the ComputeProgress.WarningMsg I18n 
	 ***/
	public void addWarningMessage(String text) {
		// Only the log copy gets the I18n warning wrapper. The pane shows the raw text in bold
		// warning color.
		String logText = I18n.getI18n("ComputeProgress.WarningMsg").format(text);
		addLogMessage(logText, false);
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setForeground(style, warningColor);
		StyleConstants.setBackground(style, this.getBackground());
		StyleConstants.setBold(style, true);
		displayMessage(text, style);
	}

	/*** Will add message to display with error style
	 * and will add the given message to I18n marker.
	 * getI18n("ComputeProgress.ErrorMsg").format()
	 ***/
	public void addErrorMessage(String text) {
		String logText =  I18n.getI18n("ComputeProgress.ErrorMsg").format(text);
		addLogMessage(logText, false);	// will add I18n error message
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setForeground(style, errorColor);
		StyleConstants.setBackground(style, this.getBackground());
		displayMessage(text, style);
	}

	protected void displayMessage(String text, SimpleAttributeSet style) {

		// With no font set, the look-and-feel TextField font is used. The size is one point
		// larger, so a 12pt base gives 13pt text.
		Font fontToUse = font != null? font : (Font)UIManager.get("TextField.font" ); 
		StyleConstants.setFontFamily(style, fontToUse.getFamily());
		StyleConstants.setFontSize(style, fontToUse.getSize() + 1);
			
		// Every message ends in one newline. Null or empty text gives a blank line, "done" becomes
		// "done\n", and "done\n" is left unchanged.
		if (text == null || text.length() == 0) {
			text = "\n"; //type text to cause newline
		} else if (text.charAt(text.length() -1) != '\n') {
			text += "\n";  //add new line if needed
		}
		
		//do any gui insertions on event dispatch thread
		Runnable thread = new TextInsertRunnable(this, text, style);
		// On the event thread the text is inserted at once. Other threads queue the insertion with
		// invokeLater so Swing is only touched on the event thread.
		if (EventQueue.isDispatchThread()) {
			thread.run();
		} else {
			EventQueue.invokeLater(thread);
		}
	}


}
