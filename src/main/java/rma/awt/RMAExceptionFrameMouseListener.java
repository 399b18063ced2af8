/*
 * Passes a mouse click to the exception frame's click handler only when the click comes from the
 * frame's close button.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RMAExceptionFrameMouseListener
    extends MouseAdapter
{
  final RMAExceptionFrame frame;

  RMAExceptionFrameMouseListener( RMAExceptionFrame frame )
  {
    this.frame = frame;
  }

  public void mouseClicked( MouseEvent e )
  {
    if( e.getSource() == frame.closeButton )
    {
      frame.handleClick( e );
    }
  }
}
