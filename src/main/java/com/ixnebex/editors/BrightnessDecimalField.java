package com.ixnebex.editors;

import rma.awt.RMADecimalField;

/** Handles the immediate updates of the brightness value.
 */
final class BrightnessDecimalField
   extends RMADecimalField 
{
   /** Constructor.
    */
   BrightnessDecimalField(ValuePropEditorPanel panel)
   {
      super();
      this.panel=panel;
   }
   
   /** Overloads setValue() to update the brightness.
    *  @param value the new value.
    */
   public void setValue(double value)
   {
      super.setValue(value);
      // The model receives the field's stored value as read back after super.setValue.
      panel.colorModel.setBrightness(getValue());
      // The scale repaints on every call so the new brightness shows at once.
      panel.scalePanel.paintScale();
   }
   
   // Attributes
   
   final ValuePropEditorPanel panel;
}
