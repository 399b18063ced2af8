/*
 * Passes window-closing events to the serializer editor's closing handler, but only when the event
 * comes from that dialog itself.
 */
package rma.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SerializerEditWindowListener
    extends WindowAdapter
{
  final SerializerEditDlg dialog;

  SerializerEditWindowListener( SerializerEditDlg dialog )
  {
    this.dialog = dialog;
  }

  public void windowClosing( WindowEvent e )
  {
    if( e.getSource() == dialog )
    {
      dialog.handleWindowClosing( e );
    }
  }

}
