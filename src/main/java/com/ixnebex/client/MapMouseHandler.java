package com.ixnebex.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/**
 * Handles the mouse on the map for objects of one class (registered with a MapWindow).
 */
public interface MapMouseHandler
{
	/** Shows the object's popup menu at the point; false when there is none. */
	public boolean objectPopupMenu(NamedType obj, LocalPt point);

	/** Acts on a double click on the object; false when nothing was done. */
	public boolean objectDoubleClick(NamedType obj, LocalPt point);
}
