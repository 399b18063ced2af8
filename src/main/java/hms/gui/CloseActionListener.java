package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener
{
  CloseActionListener(ElementRowEditor ereditor)
  {
    this.owner = ereditor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    // Closes the owning editor frame through its own closeWindow path.
    owner.frame.closeWindow();
  }

  final ElementRowEditor owner;
}
