package hms.gui.basin;

import hms.Messages;

/**
 * Special runner to update the flow gage. Scheduled from event thread and so
 * guaranteed to modify the field in AWT thread.
 */
final class FlowGageSelector
  implements Runnable
{
  final ElementSourceEditor owner;

  private final String gageName;

  /**
   * Grab the gage to show.
   */
  FlowGageSelector(ElementSourceEditor owner_ref, String new_gage)
  {
    owner =
      owner_ref;

    gageName =
      new_gage;
  }

  /**
   * Select the gage and refresh the display.
   */
  @Override
  public void run()
  {
    // Skips the update if the editor is already disposed.
    if (!this.owner.disposed)
    {
      // A null or empty name, or a name not in the list, is shown as the no-gage entry.
      if (gageName != null && gageName.length() > 0)
      {
        this.owner.gageCombo.setSelectedItem(gageName);
        // In case list/model has changed...
        this.owner.gageCombo.setText(gageName);
        // Fall back to no gage if the name is not in the list.
        if (this.owner.gageCombo.getSelectedItem() == null)
        {
          String c =
            Messages.getMessage("ElementSource_FlowGage_None");
          this.owner.gageCombo.setSelectedItem(c);
          // In case list/model has changed...
          this.owner.gageCombo.setText(c);
        }
      }
      else
      { // No gage selected
        String c =
          Messages.getMessage("ElementSource_FlowGage_None");
        this.owner.gageCombo.setSelectedItem(c);
        // In case list/model has changed...
        this.owner.gageCombo.setText(c);
      }
    }
  }
}
