package hec.event;

import java.util.EventListener;

/**
 * Simple Manager Changed Listener.
 */

public interface ManagerChangedListener extends EventListener {
    
    
}
