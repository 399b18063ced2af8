/*
 * Flags the spinner as modified on every value change; this listener never clears the flag.
 */
package rma.awt;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RmaJSpinnerChangeListener
    implements ChangeListener
{

  final RmaJSpinner spinner;

  RmaJSpinnerChangeListener( RmaJSpinner spinner )
  {
    this.spinner = spinner;
  }

  public void stateChanged( ChangeEvent e )
  {
    spinner.setModified( true );
  }
}
