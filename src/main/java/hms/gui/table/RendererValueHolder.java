/*
 * Holds the last value its owning CellRenderer hands over through setValue while painting a cell.
 */
package hms.gui.table;

import java.io.Serializable;

public class RendererValueHolder
implements Serializable
{
  protected Object value;
  final CellRenderer owner;

  protected RendererValueHolder(CellRenderer owner)
  {
    this.owner = owner;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }
}
