/*
 * Runnable that appends text with the given attributes to the end of the progress dialog's message
 * pane. If the document rejects the insert, the text is printed to standard output so it still
 * appears somewhere.
 */
package hec.client;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final class AppendTextTask implements Runnable {
    final RMIProgressDialog dialog;
    private final String text;
    private final AttributeSet attributes;

    AppendTextTask(
        RMIProgressDialog rmiprogressdialog, String s,
        AttributeSet attributeset) {
        dialog = rmiprogressdialog;
        text = s;
        attributes = attributeset;
    }

    public void run() {
        try {
            Document doc = dialog.messageTextPane.getDocument();
            // Inserting at getLength() puts the new text after everything already shown.
            doc.insertString(doc.getLength(), text, attributes);
        } catch (BadLocationException ble) {
            System.out.println(text);
        }
    }
}
