package com.ixnebex.event;

import java.util.EventListener;

/**
 * Marks the windows that show the maps of a MapContainer.
 */
public interface MapContainerListener extends EventListener
{
}
