package rma.awt.table;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.JTable;

/**
 * Allows the use of %S as a shorthand notation for the time zone.
 * If %S is present in a cell header (title) and the method setTimeZone is
 * called, then %S is replaced with the time zone string.
 */
public class TimeZoneHeaderRenderer extends MleHeadRenderer
{
  private TimeZone timeZone;
  public TimeZoneHeaderRenderer()
  {
      super();
  }

  /**
   * With a null zone, headers are shown unchanged.
   */
  public void setTimeZone(TimeZone tz)
  {
    timeZone = tz;
  }

  @Override
  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row, int column)
  {
    // handle null header values
    if (value == null)
        return super.getTableCellRendererComponent(table,value,isSelected,
              hasFocus,row,column);
    String retVal =null;
    if (value instanceof String)
    {
      retVal = replaceTimeZoneTemplate((String)value);
    }
    else
    {
      // Non-String header values are converted with toString before substitution.
      retVal = replaceTimeZoneTemplate(value.toString());
    }
    return super.getTableCellRendererComponent(table,retVal,isSelected,
              hasFocus,row,column);
  }

  //replaces %S in str by the time zone
  private String  replaceTimeZoneTemplate(String str)
  {
    if (timeZone == null ||
        str == null)
    {
      return str;
    }
    // Only the first %S is replaced, and the zone's ID is used. "Flow (%S)" with ID "UTC" becomes
    // "Flow (UTC)".
    int index = str.indexOf("%S");
    if(index < 0)
    {
      return str;
    }
    StringBuffer buf = new StringBuffer(str);
    String tz = timeZone.getID();
    buf.replace(index, index + "%S".length(),tz);
    return buf.toString();
  }
}
