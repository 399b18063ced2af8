/*
 * Watches components added to the dialog. When one is a button command panel, it records that
 * panel as the dialog's button panel and starts it with its apply button disabled.
 */
package rma.awt;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

final class RMAJDialogContainerListener
    extends ContainerAdapter
{

  final RMAJDialog dialog;

  RMAJDialogContainerListener(RMAJDialog dialog)
  {
    this.dialog = dialog;
  }


  public void componentAdded(ContainerEvent event)
  {
    if(event.getChild() instanceof ButtonCmdPanel)
    {
      dialog.buttonPanel = (ButtonCmdPanel)event.getChild();
      dialog.buttonPanel.setApplyEnabled(false);
    }
  }

}
