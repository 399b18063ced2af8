/*
 * Contract for components that can be given a time zone to use.
 */
package rma.awt;

import java.util.TimeZone;

public interface TimeZoneComponent
{

  public void setTimeZone( TimeZone timeZone );

}
