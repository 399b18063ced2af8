package hms.gui.editor;

import hms.ParamValue;

import java.awt.Font;

import javax.swing.UIManager;

import rma.awt.RMAValidComponent;

/**
 * Numeric Field lets you edit and store numeric values.  When the text has been
 * modified it is parsed into a copy of the ParamValue of the NumericField.
 */
public class NumericField extends ModifiableTextField
   implements RMAValidComponent
{
   protected ParamValue value = new ParamValue();
   /**
    * A radix of 2 displays the rate form; any other value displays the standard form.
    */
   protected int radix = 1;

   public NumericField ()
   {
      setHorizontalAlignment(RIGHT);
      Font font = UIManager.getFont("NumericField.font");
      if( font != null )
         setFont(font);
   }

   /**
    * Parses the current text and returns its value, or 0 if it can't be parsed.
    */
   private double parseText ()
   {
      double value=0.;
      // Unmodified text with a defined value skips parsing and returns the stored number.
      if( !isModified() && this.value.isDefined() )
         return this.value.getDoubleValue();

      // Parses into a copy so the stored value is never changed. A non-zero parseValue result
      // leaves the return value at 0.
      ParamValue tempPv = new ParamValue(this.value);
      if( tempPv.parseValue( getText() ) == 0)
         value = tempPv.getDoubleValue();
      return value;
   }

   /**
    * Returns the value of this NumericField, parsed from the text if it has been modified.
    */
   public ParamValue getValue ()
   {
      if ( value == null )
         return null;
      // Unmodified returns the stored instance itself, so changes a caller makes to it reach this
      // field. Modified returns a fresh copy.
      if( !isModified() )
         return value;

      ParamValue pv = new ParamValue(value);
      pv.parseValue(getText());

      // The parsed copy takes this field's radix when the stored value's radix differs.
      if( value.getRadix() != radix )
         pv.setRadix(radix);

      return pv;
   }
   
   /**
    * First checks if the value for this NumericField is valid if so it returns 
    * the value, otherwise it parses the text to get the value of the field.
    * @return double - value of the field.
    * @see ParamValue#isDefined()
    */
   public double getDoubleValue()
   {
      if( value != null && value.isDefined() )
      {
         ParamValue tempPv = getValue();
         if( tempPv == null )
            return parseText();
         else
            return tempPv.getDoubleValue();
      }
      else
         return parseText();
   }

   /**
    * Determines if the stored value passes its range check.
    */
   public boolean isValid (boolean showErrorMsg)
   {
      // showErrorMsg is not consulted; the field is valid only when checkRange returns 0.
      if( value.checkRange() == 0 )
         return true;
      else
         return false;
   }

   /**
    * Shows the full stored value when it differs from the displayed text.
    */
   public String getToolTipText ()
   {
      if ( value.isDefined() && !getText().equals(value.toString()) )
         return value.toString();
      else
         return super.getToolTipText();
   }

   /**
    * change the radix of this field's value
    */
   public void setRadix (int radix)
   {
      // if its already the correct radix we're done
      if( this.radix == radix )
         return;
 
      // if we've got a valid value show it in the new radix
      // otherwise, just record the change for later when we
      // do have an updated value
      if( value != null && value.isDefined() )
      {
         if( radix == 2 )
            setText(value.getRateForm().toString());
         else
            setText(value.getStandardForm().toString());
         // The radix is recorded in both branches. The text is only re-rendered when a defined
         // value exists.
         this.radix = radix;
      }
      else 
          this.radix=radix;
   }
   
   /**
    * Determines if the text has been modified.
    */
   public boolean isModified ()
   {
      return super.isModified();
   }

}
