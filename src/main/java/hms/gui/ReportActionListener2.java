/*
 * On each action, passes the graph that the owning frame holds at that moment to
 * ChangeNotifier.notifyChange with the flag true.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportActionListener2 implements ActionListener
{
  ReportActionListener2(SubGraphFrameInit sgfi)
  {
    owner = sgfi;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ChangeNotifier.notifyChange(owner.frame.graph, true);
  }

  final SubGraphFrameInit owner;
}
