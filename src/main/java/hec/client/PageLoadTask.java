package hec.client;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
* Loads a JDoc Page (in the JDocPane) on the Swing Thread
*/

class PageLoadTask implements Runnable {
  URL pageUrl;
  Cursor pageCursor;
  final JDocHelpDialog helpDialog;

  PageLoadTask(JDocHelpDialog helpDialog, URL url, Cursor cursor) {
    this.helpDialog = helpDialog;
    pageUrl = url;
    pageCursor = cursor;
  }

  /**
   * Runs twice: the first pass loads the page, then re-queues itself so the second pass restores
   * the cursor.
   */
  @Override
  public void run() {
    if (pageUrl == null) { // restore the original cursor
      System.out.println("null url");
      helpDialog.editorPane.setCursor(pageCursor);
      helpDialog.editorPane.getParent().repaint();
    } else { // load a page
      // Kept so a failed load can put the previous document back.
      Document doc = helpDialog.editorPane.getDocument();

      try {
        helpDialog.pushJDoc(pageUrl.getPath(), pageUrl);
      } catch (Exception ioe) {
        helpDialog.editorPane.setDocument(doc);
        helpDialog.getToolkit().beep();
        System.out.println("IOException loading" + pageUrl + " Error:" + ioe);
      } finally { // schedule the cursor to revert after the paint()
        // With the URL cleared, the queued run takes the cursor branch and does not queue again.
        pageUrl = null;
        SwingUtilities.invokeLater(this);
      }
    }
  }
}
