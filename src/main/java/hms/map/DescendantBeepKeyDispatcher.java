/*
 * Intercepts, from the global key dispatch, key-typed events whose source lies inside the map's
 * parent container, beeps, and consumes them. Returning true stops further dispatch of that event.
 * Key pressed and released events, and events from elsewhere, pass on with false.
 */
package hms.map;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class DescendantBeepKeyDispatcher
	implements KeyEventDispatcher
{
	DescendantBeepKeyDispatcher( MapView map)
	{
		owner = map;
	}



	/** Beeps and consumes key-typed events aimed at components under the map's parent. */
	public boolean dispatchKeyEvent( KeyEvent keyEvent)
	{
		Component component = keyEvent.getComponent();
		
		if( component != null &&
		    keyEvent.getID() == KeyEvent.KEY_TYPED &&
		    SwingUtilities.isDescendingFrom( component, owner.getParent()))
		{
	        Toolkit.getDefaultToolkit().beep();
			keyEvent.consume();
			
			return true;
		}
		return false;
	}



	final MapView owner;
	
}
