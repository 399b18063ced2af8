/*
 * Links a ModelContext element to a ModelTreePane so that parameter open and close events refresh
 * that element's entries in the pane. On open it refreshes the paired item, and on close it
 * refreshes the table item, both found by the element's name. dispose clears both references.
 * After that, getName yields null and both handlers do nothing.
 */
package hms.gui.tree;

import hms.model.optimization.BasinOptimizerParameter;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.ParameterListener;

public class ElementNodeListener
  extends ParameterListener
{
  private ModelTreePane panel;
  private ModelContext element;
  
  public ElementNodeListener(ModelContext element, OptimizeLocation context, ModelTreePane panel)
  {
    super(context);
    this.element = element;
    this.panel = panel;
  }
  
  @Override
  public void dispose()
  {
    super.dispose();
    this.element = null;
    this.panel = null;
  }
  
  public String getName()
  {
    String name = null;
    if (this.element != null) {
      name = this.element.getName();
    }
    return name;
  }
  
  @Override
  public void onOpen(BasinOptimizerParameter parameter)
  {
    try
    {
      // Any NullPointerException here is swallowed, including the one raised after dispose has set
      // panel and element to null.
      this.panel.refreshPairedItem(this.element.getName());
    }
    catch (NullPointerException ignored) {}
  }
  
  @Override
  public void onClose(BasinOptimizerParameter parameter)
  {
    try
    {
      this.panel.refreshTableItem(this.element.getName());
    }
    catch (NullPointerException ignored) {}
  }
}
