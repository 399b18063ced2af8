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
    // Closes the owning frame through its own close path.
    owner.frame.close();
  }

  final ElementRowEditor owner;
}
