/*
 * Runnable that prints the frame's text pane through the frame's document renderer.
 */
package hec.dssgui;

final class PrintRunnable implements Runnable
{
  final TextFrame frame;

  PrintRunnable(TextFrame frame) {
    this.frame = frame;
  }

  public void run() {
    frame.documentRenderer.print(frame._textPane);
  }
}
