package com.ixnebex.editors;

import rma.awt.RMADecimalField;

/** Handles the sync of the max clipping decimal field with other clipping controls.
 */
final class MaxClippingDecimalField
   extends RMADecimalField 
{
   /** Constructor.
    */
   MaxClippingDecimalField(ValuePropEditorPanel panel)
   {
      super();
      this.panel=panel;
   }
   
   /** Overloads setValue() to perform synching of the clipping controls,
    *  mark it as edited, and update the colormap.
    *  @param value the new value.
    */
   public void setValue(double value)
   {
      // The value is stored first so the check below runs with the new value in place.
      super.setValue(value);
      // Every call, including programmatic ones, marks the field edited and reruns the panel's max
      // clipping check.
      setModified(true);
      panel.maxClippingCheckAction();
   }
   
   // Attributes
   
   final ValuePropEditorPanel panel;
}
