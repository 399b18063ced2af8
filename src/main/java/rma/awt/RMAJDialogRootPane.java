/*
 * Root pane for a dialog that shows a diagnostic tooltip only while Shift, Control and Alt are all
 * held. The tooltip gives the dialog's class name and the pane's size.
 */
package rma.awt;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;

final class RMAJDialogRootPane
    extends JRootPane
{

  final RMAJDialog dialog;

  RMAJDialogRootPane(RMAJDialog dialog)
  {
    this.dialog = dialog;
  }

  public String getToolTipText( MouseEvent mouseEvent )
  {
    if( ( mouseEvent.isShiftDown() ) && ( mouseEvent.isControlDown() ) &&
       ( mouseEvent.isAltDown() ) )
    {
      Dimension d = getSize();

      StringBuffer sb = new StringBuffer( "<html>");
      sb.append( "[" ).append( this.dialog.getClass().getName() ).append( "]<br>" );
      // getWidth and getHeight return doubles, so a 400 by 300 pane reads "Size=400.0,300.0".
      sb.append( "Size=" ).append( d.getWidth() ).append( "," ).append( d.getHeight() );
      sb.append("</html>");

      return sb.toString();
    }

    // Returning null means ordinary hovering shows no tooltip.
    return null;
  }

}
