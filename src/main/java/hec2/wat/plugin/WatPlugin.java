/*
 * Extends BasicWatPlugin with a program order item and data import operations.
 */
package hec2.wat.plugin;

import hec2.model.ProgramOrderItem;

public abstract interface WatPlugin extends BasicWatPlugin
{
  public abstract ProgramOrderItem getProgramOrderItem();

  public abstract void importData();

  public abstract boolean canImport();
}
