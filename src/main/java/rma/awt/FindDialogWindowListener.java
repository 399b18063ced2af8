/*
 * Hides the find dialog when its window is closing instead of disposing of it, so the same dialog
 * can be shown again.
 */
package rma.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FindDialogWindowListener
    extends WindowAdapter
{

  final FindDialog dialog;

  FindDialogWindowListener( FindDialog dialog )
  {
    this.dialog = dialog;
  }

  public void windowClosing( WindowEvent e )
  {
    dialog.setVisible( false );
  }

}
