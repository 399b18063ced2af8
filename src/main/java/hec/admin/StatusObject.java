/*
 * Marker type for status objects; it adds only Serializable and declares no methods.
 */
package hec.admin;

import java.io.Serializable;

public interface StatusObject
			   extends
			   Serializable
{
	/* marker interface */
}
