/*
 * Prepends '0' to a DateDocument so that a one-digit day gains two digits.
 */
package rma.awt.text;

import javax.swing.text.BadLocationException;

class ZeroInsertTask implements Runnable {
	final DateDocument document;
	ZeroInsertTask(DateDocument document){
		this.document = document;
	}
	public void run() {
		try{ document.insertString(0,"0",null);}catch(BadLocationException bl){};
	}
}
