package rma.awt;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowListener;

/**
 * Class containing static utility functions for GUI windows.
 *
 * @see java.awt.Window
 *
 */
public class WindowUtilities
{

  /**
   * One shared listener serves every window that is still waiting to become visible.
   */
  static WindowListener closeListener = new WindowOpenedListener();

  /**
   * Brings the specified frame or dialog to the front
   *
   * @param window Window object
   *
   */
  public static void toFront( Window window )
  {
    // wait for window if not visible yet
    if( !window.isVisible() )
    {
      // A window that is not visible cannot come to the front, so the request waits for its opened
      // event.
      window.addWindowListener( closeListener );
    }
    else
    {
      // defer the request to the event queue
      EventQueue.invokeLater( new WindowFocusRequester( window ) );
    }
  }

}
