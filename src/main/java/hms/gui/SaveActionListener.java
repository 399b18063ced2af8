/*
 * On each action, passes the panel that the owning editor's frame holds at that moment to
 * ChangeNotifier.notifyChange with the flag true.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveActionListener implements ActionListener
{
  SaveActionListener(ElementRowEditor ereditor)
  {
    this.owner = ereditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    // Prints the table the frame shows.
    ChangeNotifier.notifyChange(owner.frame.panel, true);
  }

  final ElementRowEditor owner;
}
