package hec.event;

import java.util.EventListener;

/**
 * LockListener.java
 * 
 * Listener
 * 
 */

public interface LockListener extends AbstractDataListener, EventListener {

}
