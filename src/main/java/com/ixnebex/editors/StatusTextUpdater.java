package com.ixnebex.editors;

/** The handler to safely update the running "status" text (always over the
 *  event dispatch thread.)
 */
class StatusTextUpdater
   implements Runnable
{
   /** Constructor. */
   StatusTextUpdater(ComputeProgressDialog dialog)
   {
      _dialog=dialog;
   }

   /** Sets the status label with the current text.
    */
   public void run()
   {
      // Shows whatever _text holds when this runs; setting _text again before then replaces the
      // shown text.
      _dialog._statusLabel.setText(_text);
   }

   //Attributes

   String _text;
   final ComputeProgressDialog _dialog;
}
