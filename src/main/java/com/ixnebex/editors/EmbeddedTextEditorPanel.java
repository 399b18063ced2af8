package com.ixnebex.editors;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

/** TextEditorPanel that keeps a reference to its owning text editor dialog.
 */
final class EmbeddedTextEditorPanel extends TextEditorPanel
{
   /** Constructor using identifier.
    *  @param elem identifier.
    *  @param editable true if the text view is editable.
    *  @param isHTML true if the document is HTML format.
    */
   EmbeddedTextEditorPanel(TextEditorDialog dialog, Identifier elem,
                           boolean editable, boolean isHTML)
   {
      // The superclass is built first, so the dialog field is still null while the superclass
      // constructor runs.
      super(elem,editable, isHTML);
      this.dialog=dialog;
   }



   //Attributes

   final TextEditorDialog dialog;
}
