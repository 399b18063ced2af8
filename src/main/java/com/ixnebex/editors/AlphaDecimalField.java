package com.ixnebex.editors;

import rma.awt.RMADecimalField;

/** Handles the immediate updates of the alpha value.
 */
final class AlphaDecimalField
   extends RMADecimalField 
{
   /** Constructor.
    */
   AlphaDecimalField(ValuePropEditorPanel panel)
   {
      super();
      this.panel=panel;
   }
   
   /** Overloads setValue() to update the alpha.
    *  @param value the new value.
    */
   public void setValue(double value)
   {
      super.setValue(value);
      // The field value is inverted before use: 0.25 entered gives alpha 0.75.
      panel.colorModel.setAlpha(1.0f-(float)getValue());
      // The scale repaints on every call, so the change shows at once.
      panel.scalePanel.paintScale();
   }
   
   // Attributes
   
   final ValuePropEditorPanel panel;
}
