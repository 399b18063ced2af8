package com.ixnebex.editors;

/** The handler to safely update the progress bar (always over the event dispatch thread).
 */
class ProgressUpdater
   implements Runnable
{
   /** Constructor. */
   ProgressUpdater(ComputeProgressDialog dialog)
   {
      _dialog=dialog;
   }

   /** Sets the progress value.
    *  @param value progress as an integer percent value.
    */
   public void setProgress(int value)
   {
      // Only stores the value; the bar changes when run() later executes on the event dispatch
      // thread.
      _progressValue=value;
   }

   /** Sets the progress bar with the new values.
    */
   public void run()
   {
      // Shows the latest stored value, so several setProgress calls before one run show only the
      // last.
      _dialog._progressBar.setValue(_progressValue);
   }

   //Attributes

   int _progressValue;
   final ComputeProgressDialog _dialog;
}
