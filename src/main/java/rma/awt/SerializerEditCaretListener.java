/*
 * Brace matcher for the serializer editor. When the action fires with the caret on a brace, the
 * caret jumps to the matching brace, and nested pairs are skipped by counting.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SerializerEditCaretListener
  implements ActionListener
{

  final SerializerEditDlg dialog;

  SerializerEditCaretListener(SerializerEditDlg dialog)
  {
    this.dialog = dialog;
  }


  public void actionPerformed(ActionEvent e)
  {
    int caretPos = dialog.textArea.getCaretPosition();
    if(caretPos < 0) return;
    String text = dialog.textArea.getText();
    if(caretPos >= text.length()) return;
    int loc = caretPos;
    char c = text.charAt(loc);
    boolean ok = false;
    int k = 0;
    int docLen = text.length();
    // The forward scan counts nested opening braces in k, and the closing brace that drives k
    // below zero is the match. Example: in "{a{b}c}" starting at index 0, k becomes 1 at index 2,
    // returns to 0 at index 4 and reaches -1 at index 6, so the caret moves to 6.
    if(c == '{')
    {
      do
      {
        if(loc >= (docLen - 1)) break;
        loc++;
        c = text.charAt(loc);
        if(c == '{') k++;
        if((c == '}') && (--k < 0))
        {
          ok = true;
          break;
        }
      }
      while(loc < (docLen - 1));

      // Without a match, such as an unbalanced brace, the caret stays where it was.
      if(ok)
      {
        dialog.textArea.setCaretPosition(loc);
      }
      return;
    }

    else if(c == '}')
    {
      // Mirror of the forward scan: it moves left and counts closing braces instead.
      do
      {
        if(loc <= 0) break;
        loc--;
        c = text.charAt(loc);
        if(c == '}') k++;
        if((c == '{') && (--k < 0))
        {
          ok = true;
          break;
        }
      }
      while(loc >= 0);
      if(ok)
      {
        dialog.textArea.setCaretPosition(loc);
      }
      return;
    }
  }
}
