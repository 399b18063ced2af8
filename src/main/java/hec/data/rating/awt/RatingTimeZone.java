/*
 * Creates the UTC time zone on first call and caches it for later calls.
 */
package hec.data.rating.awt;

import java.util.TimeZone;

public class RatingTimeZone {
  static TimeZone cachedZone = null;
  public static TimeZone getRatingTimeZone() {
    if (cachedZone == null) cachedZone = TimeZone.getTimeZone("UTC");
    return cachedZone;
  }
}
