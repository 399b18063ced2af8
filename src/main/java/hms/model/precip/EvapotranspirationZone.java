package hms.model.precip;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterEntry;

import java.io.PrintWriter;

/**
 * Twelve monthly pan-evaporation values and evapotranspiration coefficients, index 0 being the
 * first month given.
 */
public class EvapotranspirationZone
    extends ValueSeries
{

  protected hms.ParamValue[] panEvaporation = new hms.ParamValue[12];
  protected hms.ParamValue[] evapotranspirationCoefficient = new hms.ParamValue[12];

  /**
   * Creates a new EvapotranspirationZone instance
   *
   * @param aName The name to give to the instance
   * @param aPrecision The relevant number of decimal places
   */
  public EvapotranspirationZone(String aName, int aPrecision)
  {
    super(aName, aPrecision);
    for (int counter = 0; counter < 12; ++counter)
    {
      panEvaporation[counter] = new hms.ParamValue(
          hms.ParameterType2.ET_EVAP, aPrecision);
      evapotranspirationCoefficient[counter] = new hms.ParamValue(
          hms.ParameterType2.ET_COEF,
          aPrecision);
    }
  }

  /**
     * Creates a new EvapotranspirationZone instance
     *
     * @param copy The instance to copy
     */
  public EvapotranspirationZone(EvapotranspirationZone copy)
  {
    super(copy);
    for(int counter=0; counter<12; ++counter)
    {
      panEvaporation[counter] = new hms.ParamValue(copy.panEvaporation[counter]);
      evapotranspirationCoefficient[counter] =
          new hms.ParamValue(copy.evapotranspirationCoefficient[counter]);
    }
  }

  /**
     * Sets the average potential evaporation values for this zone
     *
     * @param aValues The array of double values (unused months can be null)
     * @param aCount The number of months specified
     * @return The last parse result; negative if a value could not be parsed
     */
  public int setPanEvaporation(String[] aValues, int aCount)
  {
    int result = 0;
    // Entries past 12 are ignored; aValues needs at least min(aCount, 12) entries. Parsing stops
    // at the first negative result, leaving later months unchanged by this call.
    for (int counter = 0; counter < aCount && counter < 12; ++counter)
    {
      result = panEvaporation[counter].parseValue(aValues[counter]);
      if (result < 0)
      {
        break;
      }
    }
    return result;
  }

  /**
     * Sets the evapotranspiration coefficients for this zone
     *
     * @param aValues The array of double values (unused months can be null)
     * @param aCount The number of months specified
     * @return The last parse result; negative if a value could not be parsed
     */
  public int setEvapotranspirationCoefficients
      (String[] aValues, int aCount)
  {
    int result = 0;
    // Same rules as setPanEvaporation.
    for (int counter = 0; counter < aCount && counter < 12; ++counter)
    {
      result = evapotranspirationCoefficient[counter].parseValue
          (aValues[counter]);
      if (result < 0)
      {
        break;
      }
    }
    return result;
  }

  /**
     * Sets the precision to use when displaying results
     *
     * @param aPrecision The relevant number of decimal places
     */
  @Override
  public void setPrecision(int aPrecision)
  {
    for(int counter=0; counter<12; ++counter)
    {
      panEvaporation[counter].setPrecision(aPrecision);
      evapotranspirationCoefficient[counter].setPrecision(aPrecision);
    }
    super.setPrecision(aPrecision);
  }

  /**
     * Retrieves values specified for the evaporation coefficients
     *
     * @param aValues The array to copy the values into
     * @return The number of values copied(always 12)
     */
  public int getCoefficients(hec.heclib.util.HecDouble[] aValues)
  {
    // aValues must hold at least 12 entries; each receives the value returned by getHecValue.
    for (int counter = 0; counter < 12; ++counter)
    {
      aValues[counter] = evapotranspirationCoefficient[counter].getHecValue();
    }
    return 12;
  }

  /**
     * Retrieves the average potential evaporation values for this zone
     *
     * @param aValues The array to copy the values into
     * @return The number of values copied(always 12)
     */
  public int getPanEvaporation(hec.heclib.util.HecDouble[] aValues)
  {
    for (int counter = 0; counter < 12; ++counter)
    {
      aValues[counter] = panEvaporation[counter].getHecValue();
    }
    return 12;
  }

  /**
     * Returns the type of element
     *
     * @return The type of element
     */
  @Override
  public MeteorologicComponent getType()
  {
    return MeteorologicComponent.monthlyEvaporationZone;
  }

  /**
   * Formats a snapshot of this item to a text stream (in a manner suitable
   * for storage as part of the model parameters)
   *
   * @param pw The text stream
   * @return 0 if no error (always)
   */
  @Override
  public int printReport(PrintWriter pw)
  {
    pw.println();
    pw.println("Evapotranspiration Zone: " + name);
    // Twelve unlabeled lines per array, in month order; parseInputs reads them back in that order.
    for (int counter = 0; counter < 12; ++counter)
    {
      pw.println("     Pan Evaporation: " + panEvaporation[counter]);
    }
    for (int counter = 0; counter < 12; ++counter)
    {
      pw.println("     Evapotranspiration Coefficient: " +
                 evapotranspirationCoefficient[counter]);
    }
    pw.println("End:");
    return 0;
  }

  /**
   * Loads appropriate values from the given vector
   *
   * @param vParams The parameters used to define this zone.
   */
  public void parseInputs(java.util.List vParams)
  {
    String evap[] = new String[12];
    String coef[] = new String[12];
    int evap_counter = 0;
    int coef_counter = 0;

    ParameterEntry param;
    for (int counter = 0, length = vParams.size(); counter < length; counter++)
    {
      param = (ParameterEntry) vParams.get(counter);
      // Entries claimed by another parser are skipped, and every entry handled here is marked
      // processed.
      if (param.processed)
      {
        continue;
      }

      /* Parse each of the entries as per the specs of a ET Zone. */
      if (param.key.equalsIgnoreCase("panevaporation"))
      {
        // Values fill months in order of appearance: the third panevaporation entry sets index 2.
        // A thirteenth is reported and dropped.
        if (evap_counter < 12)
        {
          evap[evap_counter] = param.value;
          ++evap_counter;
        }
        else
        {
          Object[] messageArgs = new Object[1];
          messageArgs[0] = name;
          ErrorProcessor.notifyError(20502,
                                     messageArgs,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
        }
        param.processed = true;
      }
      else if (param.key.equalsIgnoreCase
               ("evapotranspirationcoefficient"))
      {
        if (coef_counter < 12)
        {
          coef[coef_counter] = param.value;
          ++coef_counter;
        }
        else
        {
          Object[] messageArgs = new Object[1];
          messageArgs[0] = name;
          ErrorProcessor.notifyError
              (20503, messageArgs,
               ErrorLevel.ERROR,
               ErrorDestination.DISPLAYLIST);
        }
        param.processed = true;
      }
      else if (param.key.equalsIgnoreCase("end"))
      {
        // The end marker is consumed here without ending the loop.
        param.processed = true;
      }
    }
    // Parse results are ignored; months not given keep their current values.
    if (evap_counter > 0)
    {
      setPanEvaporation(evap, evap_counter);
    }
    if (coef_counter > 0)
    {
      setEvapotranspirationCoefficients(coef, coef_counter);
    }
  }

}
