package hec.event;

import java.util.EventListener;

/**
 * Interface to listen for FileSelectedEvents.
 */


/*----------------------------------------------------*
 |                    Event handling                  |
 *----------------------------------------------------*/

public interface FileSelectedListener extends EventListener
{
}
