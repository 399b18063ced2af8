package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ExportActionListener2 - action listener that reports a change of the
 * owner's basin.
 */

final class ExportActionListener2 implements ActionListener {

  ExportActionListener2 (SourceSummaryWindowTask owner) {
    this.owner = owner;
  }

  /**
   * Report the basin of the owning window as changed.
   */

  @Override
  public void actionPerformed (ActionEvent event) {

    // Every click reports the basin of the task's owner as changed, always with the flag true.
    ChangeNotifier.fireChange (owner.dialog.resultPanel, true);
  }

  final SourceSummaryWindowTask owner;
}
