package hms.gui.basin;

import hms.Messages;

/**
 * Special runner to update the source of an element. Scheduled from event
 * thread and so guaranteed to modify the field in AWT thread.
 */
final class ElementSourceSelector
  implements Runnable
{
  final ElementSourceEditor owner;

  private final boolean flow;

  /**
   * Grab the source to show.
   */
  ElementSourceSelector(ElementSourceEditor owner_ref, boolean default_flow)
  {
    owner =
      owner_ref;

    flow =
      default_flow;
  }

  /**
   * Select the source and refresh the display.
   */
  @Override
  public void run()
  {
    // Skips the update if the editor is already disposed.
    if (!this.owner.disposed)
    {
      // True selects the flow source and false selects the gage source. Only these two options
      // exist.
      if (flow)
      {
        // Update source combobox with flow text.
        String c =
          Messages.getMessage("ElementSource_Flow_L");
        // setText keeps the text shown even if the combo list was rebuilt without this entry.
        this.owner.sourceCombo.setSelectedItem(c);
        // In case list/model has changed...
        this.owner.sourceCombo.setText(c);
      }
      else
      {
        // Update source combobox with gage text.
        String c =
          Messages.getMessage("ElementSource_Gage_L");
        this.owner.sourceCombo.setSelectedItem(c);
        // In case list/model has changed...
        this.owner.sourceCombo.setText(c);
      }
    }
  }
}
