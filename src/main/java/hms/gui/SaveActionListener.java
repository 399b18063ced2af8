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
    // Notifies listeners that the editor frame's basin element has changed.
    ChangeNotifier.notifyChange(owner.frame.basin, true);
  }

  final ElementRowEditor owner;
}
