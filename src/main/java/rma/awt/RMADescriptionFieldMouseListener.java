/*
 * Opens the description field's chooser dialog on a double click; a click count of exactly 2 is
 * required, so single and triple clicks do nothing.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RMADescriptionFieldMouseListener
    extends MouseAdapter
{
  final RMADescriptionField field;

  RMADescriptionFieldMouseListener( RMADescriptionField field )
  {
    this.field = field;
  }

  public void mouseClicked( MouseEvent e )
  {
    if( e.getClickCount() == 2 )
    {
      field.displayChooserDialog();
    }
  }

}
