package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ResetActionListener2 - action listener that closes the window of the
 * owning task.
 */

final class ResetActionListener2 implements ActionListener {

  ResetActionListener2 (SourceSummaryWindowTask owner) {
    this.owner = owner;
  }

  /**
   * Close the window of the owning task.
   */

  @Override
  public void actionPerformed (ActionEvent event) {

    // The window closed is the one of the task's owner, reached through owner.owner.
    owner.dialog.closeWindow ();

  }

  final SourceSummaryWindowTask owner;
}
