/*
 * Runnable that opens the frame's document renderer page setup dialog when run.
 */
package hec.dssgui;

final class PageSetupRunnable implements Runnable
{
  final TextFrame frame;

  PageSetupRunnable(TextFrame frame) {
    this.frame = frame;
  }

  public void run() {
    frame.documentRenderer.pageDialog();
  }
}
