/*
 * Beeps through the default toolkit on each mouse click on the map and consumes the event, marking
 * it handled for later listeners.
 */
package hms.map;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//----------------------------------------------------------------
//Beep whenever the map area is clicked.
//----------------------------------------------------------------
class BeepOnClickAdapter extends MouseAdapter {
	BeepOnClickAdapter( MapView owner) { super(); this.owner = owner; }
	

	public void mouseClicked( MouseEvent e) {
		Toolkit.getDefaultToolkit().beep();
		e.consume();
	}
    

	final MapView owner;
}
