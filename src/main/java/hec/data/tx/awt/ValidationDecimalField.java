/*
 * Decimal field that turns its edited text back into a ParamDouble in the units of its stored
 * _paramValue, and displays a ParamDouble converted between unit systems. getParamValue undoes the
 * display scale factor and the display unit conversion; convertAndDisplayParamValue converts a
 * value and writes it as the text.
 */
package hec.data.tx.awt;

import hec.data.DataSetException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import rma.awt.RMADecimalField;

public class ValidationDecimalField extends RMADecimalField
{

  /**
   * Default constructor
   */
  public ValidationDecimalField()
  {
    super();
  }
  
  public ValidationDecimalField(int intDigits,int fracDigits)
  {
     super(intDigits,fracDigits);
  }

  /**
   * Returns null when no value is stored, and the stored object itself when the text has not been
   * modified.
   */
  public ParamDouble getParamValue()
  {
    double dtemp = 0.;
    ParamDouble val = null,
                retVal = null;

    if(_paramValue!=null)
    {
      if(!isModified())
      {
        return(_paramValue);
      }
      else
      {
        val = new ParamDouble();
        val.setValue(getText());
        // Factors of 1 and 0 are skipped, so a zero factor is never divided by.
        if(_scaleFactor!=1.0&&_scaleFactor!=0.0)
          val.scaleValue(1.0/_scaleFactor);

        // Ids Integer.MIN_VALUE and -1 mean no parameter, so the value is only tagged with the
        // stored unit system and not converted.
        if((_paramValue.getParameterId()!=Integer.MIN_VALUE)&&
           (_paramValue.getParameterId()!=-1))
        {
          if(_paramValue.getUnitSystem()!=_displayUnitsSystem)
          {
            double difference = 0.0;
            int precision = -1;
            String toUnits = null;
            String fromUnits = null;
            try
            {
              toUnits = Parameter.getUnitsStringForSystem(_paramValue.getParameterId(),
                                                           _displayUnitsSystem);
              fromUnits = Parameter.getUnitsStringForSystem(_paramValue.getParameterId(),
                                                             _paramValue.getUnitSystem());
            }
            catch(Exception exc)
            {
              // If either unit string cannot be found, null is returned.
              return(retVal);
            }

            try
            {
              // Judging by the call at the end of this file, the arguments are value, from and to,
              // so this converts the text from display units into the stored system's units.
              retVal = Units.convertUnits(val,toUnits,fromUnits);
              dtemp = Units.getScalarFactor(toUnits,fromUnits);
              // Precision shifts by the factor's decimal size: 0.03 becomes 0.3 then 3, giving
              // difference 1; 32.8 becomes 3.28 then 0.328, also 1; 0.3048 and 3.28 give 0;
              // exactly 1 gives 0.
              if((dtemp>-1.0)&&(dtemp<1.0))
              {
                for(difference=-1.0;dtemp<1.0;difference++)
                  dtemp*=10.0;
              }
              else if(dtemp>1.0)
              {
                for(difference=-1.0;dtemp>1.0;difference++)
                  dtemp/=10.0;
              }

              precision = retVal.getPrecision();
              precision+=difference;
              retVal.setPrecision(precision);
              retVal.setUnitSystem(_paramValue.getUnitSystem());
              retVal.setParameterId(_paramValue.getParameterId());
            }
            catch(DataSetException e)
            {
              // The message is printed and retVal is returned as it stood: null if convertUnits
              // threw, unadjusted if a later step threw.
              System.out.println("EXCEPTION <RMADecimalField.getValue()> : "+
                                 e.getMessage());
            }
          }
          else
          {
            val.setUnitSystem(_paramValue.getUnitSystem());
              val.setParameterId(_paramValue.getParameterId());
            return(val);
          }
        }
        else
        {
          val.setUnitSystem(_paramValue.getUnitSystem());
          val.setParameterId(_paramValue.getParameterId());
          return(val);
        }

      }
    }

    return(retVal);
  }

  /**
   * The text stays unchanged when either unit lookup fails or the clone fails.
   */
  public void convertAndDisplayParamValue(ParamDouble param,int originalUnitsSystem,int newUnitsSystem)
  {
    String fromUnits = null,
           toUnits = null;

    try
    {
      fromUnits = Parameter.getUnitsStringForSystem(param.getParameterId(),originalUnitsSystem);
      toUnits = Parameter.getUnitsStringForSystem(param.getParameterId(),newUnitsSystem);
    }
    catch(Exception e)
    {}

    if((fromUnits!=null)&&(toUnits!=null))
    {
      try
      {
        double scalar = Units.getScalarFactor(fromUnits,toUnits);
	      if(scalar<=0.0) scalar = 1.0;

        // With id -1 there are no units to convert, so a clone is shown as given.
        if(param.getParameterId()!=-1)
          param = Units.convertUnits(param,fromUnits,toUnits);
        else
        {
          try
          {
            param = (ParamDouble)param.clone();
          }
          catch(CloneNotSupportedException cnse)
          {
            return;
          }
        }

        setText(param.toString());
      }
      catch(DataSetException e)
      {
        System.out.println("EXCEPTION <RMADecimalField.setDisplayUnitsSystem()> : "+
                           e.getMessage());
      }
    }
  }
}
