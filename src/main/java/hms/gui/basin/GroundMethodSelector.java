package hms.gui.basin;

import hms.Messages;

/**
 * Special runner to update the ground temperature method. Scheduled from event
 * thread and so guaranteed to modify the field in AWT thread.
 */
final class GroundMethodSelector
  implements Runnable
{
  final GridTempIndexPanel owner;

  private final int mode;

  /**
   * Grab the temperature mode.
   */
  GroundMethodSelector(GridTempIndexPanel owner_ref, int mode_val)
  {
    owner =
      owner_ref;

    mode =
      mode_val;
  }

  /**
   * Update the selected method and refresh the display.
   */
  @Override
  public void run()
  {
    // Skips the update if the panel is already disposed.
    if (!this.owner.disposed)
    {
      try
      {
        // Mode 1 selects the pattern method. Any other value selects the fixed method.
        if (mode == 1)
        {
          // Update method combobox with pattern text.
          String c =
            Messages.getMessage
            ("GridTempIndex_GroundMethod_Pattern");
          // setText keeps the text shown even if the combo list was rebuilt without this entry.
          this.owner.groundMethodBox.setSelectedItem(c);
          // In case list/model has changed...
          this.owner.groundMethodBox.setText(c);
        }
        else
        {
          // Update method combobox with fixed text.
          String c =
            Messages.getMessage
            ("GridTempIndex_GroundMethod_Fixed");
          this.owner.groundMethodBox.setSelectedItem(c);
          // In case list/model has changed...
          this.owner.groundMethodBox.setText(c);
        }
      }
      catch (NullPointerException ignored) { } // Might be detached.
    }
  }
}
