package com.ixnebex.editors;

import rma.awt.RMADecimalField;

/** Handles the immediate updates of the saturation value.
 */
final class SaturationDecimalField
   extends RMADecimalField 
{
   /** Constructor.
    */
   SaturationDecimalField(ValuePropEditorPanel panel)
   {
      super();
      this.panel=panel;
   }
   
   /** Overloads setValue() to update the saturation.
    *  @param value the new value.
    */
   public void setValue(double value)
   {
      super.setValue(value);
      // Reads back via getValue() so the model gets the field's stored value, not the raw
      // argument.
      panel.colorModel.setSaturation(getValue());
      // The scale repaints on every call, so the change shows immediately.
      panel.scalePanel.paintScale();
   }
   
   // Attributes
   
   final ValuePropEditorPanel panel;
}
