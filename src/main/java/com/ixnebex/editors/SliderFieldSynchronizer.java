package com.ixnebex.editors;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.RMADecimalField;
import rma.util.RMAConst;

/** Class to handle the synchronization of a slider edit control with a decimal field.
 */
class SliderFieldSynchronizer
              implements ChangeListener, DocumentListener
{
   /** Constructor attaches the specified decimal field to the slider.
    *  @param decimalField the RMADecimalField.
    *  @param slider the JSlider.
    */
   SliderFieldSynchronizer(ValuePropEditorPanel panel,
                           RMADecimalField decimalField, JSlider slider)
   {
      this.panel=panel;
      _decimalField=decimalField;
      _slider=slider;
      // Each control listens to the other; each handler detaches the opposite listener while
      // writing, so no feedback loop forms.
      _slider.addChangeListener(this);
      _decimalField.getDocument().addDocumentListener(this);
   }

   /** Updates the decimal field with the slider value as percent.
    *  @param e the ChangeEvent.
    */
   public void stateChanged(ChangeEvent e)
   {
      // Slider units are hundredths of the field value: slider 75 shows 0.75.
      double value=_slider.getValue()/100.0;
      // Detached so the document change from setValue does not push the value back into the
      // slider.
      _decimalField.getDocument().removeDocumentListener(this);
      _decimalField.setValue(value);
      _decimalField.getDocument().addDocumentListener(this);
      // Only slider moves mark the panel modified; typing in the field does not.
      panel.setModified(true);
   }

   //DocumentListener implementation.

   public void changedUpdate(DocumentEvent e) {}

   public void insertUpdate(DocumentEvent e)
   {
      double value=_decimalField.getValueUndefined();
      // An undefined field value leaves the slider where it is.
      if(RMAConst.isUndefinedValue(value)) return;
      // The cast truncates toward zero: 0.756 becomes 75 and -0.756 becomes -75.
      int i=(int)(value*100);
      // Detached so the slider's change event does not rewrite the field being typed in.
      _slider.removeChangeListener(this);
      _slider.setValue(i);
      _slider.addChangeListener(this);
   }

   public void removeUpdate(DocumentEvent e)
   {
      double value=_decimalField.getValueUndefined();
      if(RMAConst.isUndefinedValue(value)) return;
      // Same conversion and listener handling as insertUpdate.
      int i=(int)(value*100);
      _slider.removeChangeListener(this);
      _slider.setValue(i);
      _slider.addChangeListener(this);
   }

   //Atrributes

   final ValuePropEditorPanel panel;
   
   private RMADecimalField _decimalField;
   private JSlider _slider;
}
