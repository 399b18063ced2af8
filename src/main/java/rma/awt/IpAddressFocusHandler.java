/*
 * Handles focus for the address entry fields. Gaining focus selects a field's whole text, while
 * losing focus to anything outside the panel's fields is passed on as a focus-lost event to the
 * owner's focus listeners.
 */
package rma.awt;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventListener;

final class IpAddressFocusHandler
    extends FocusAdapter
{
  final RmaIpAddressPanel panel;

  IpAddressFocusHandler( RmaIpAddressPanel panel )
  {
    this.panel = panel;
  }

  public void focusGained( FocusEvent e )
  {
    ( (RMAIntegerField)e.getSource() ).selectAll();
  }

  public void focusLost( FocusEvent e )
  {
    Component fieldComponent = e.getOppositeComponent();
    boolean isFieldTreat = false;
    // A move between the panel's own fields is not treated as the panel losing focus.
    for( int i = 0; i < panel.fields.length; i++ )
    {
      if( panel.fields[ i ] == fieldComponent )
      {
        isFieldTreat = true;
        break;
      }
    }

    // focus left the address fields altogether: notify the owner's listeners
    if( isFieldTreat == false )
    {
      FocusListener listener;
      EventListener[] listeners = panel.owner.getListeners( FocusListener.class );
      if( listeners == null || listeners.length == 0 )
      {
        return;
      }

      // The forwarded event names the panel as its source and keeps the original event id.
      FocusEvent event = new FocusEvent( panel, e.getID() );
      // Listeners are called from last to first.
      for( int i = listeners.length - 1; i >= 0; i-- )
      {
        listener = ( FocusListener ) listeners[ i ];
        listener.focusLost( event );
      }
    }
  }
}
