/*
 * Wraps the snow pack of one grid cell. attach builds a temperature-index snow pack from the
 * gridded snow method, the protected getters and setters pass values through to that pack, and
 * writeReport prints the pack's state in metric units. initializeState copies six stored parameter
 * values into the pack. attach must run before initializeState, release, any getter or setter, and
 * the report, since each of them dereferences the pack.
 */
package hms.model.precip;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinComponent3;
import hms.model.basin.GridCell;

import java.io.PrintWriter;

/**
 * <p>Description: Holds the snow pack state of one grid cell.</p>
 */
public class SnowGridCell implements Reportable
{

  GridCell basin;
  TemperatureIndexSnowPack snowModel;
  GriddedTemperatureIndexSnow element = null;
  /**
   * Last value given to setLastValue; the same value is also handed to the pack.
   */
  double indexValue;
  private ParamValue interceptionStorage;
  private ParamValue coldContentStorage;
  private ParamValue liquidWaterStorage;
  private ParamValue atiStorage;
  private ParamValue meltStorage;
  private ParamValue sweStorage;

  /**
   * Creates a new SnowGridCell instance
   *
   * @param basin The associated grid cell.
   */
  public SnowGridCell(GridCell basin)
  {
    this.basin = basin;
    interceptionStorage = new ParamValue(ParameterType2.INTERCEPTION, 2);
    coldContentStorage = new ParamValue(ParameterType2.COLD_CONTENT, 2);
    liquidWaterStorage = new ParamValue(ParameterType2.TEMPERATURE, 2);
    atiStorage = new ParamValue(ParameterType2.WATER_CONTENT, 2);
    meltStorage = new ParamValue(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX, 2);
    sweStorage = new ParamValue(ParameterType2.SNOW_WATER_EQUIV, 2);
  }

  @Override
  public void release()
  {
    // Releases the pack and drops every reference, so the cell is unusable until attach builds a
    // new pack.
    this.basin = null;
    this.snowModel.release();
    this.snowModel = null;
    this.element = null;
  }

  /**
   * Returns the snow pack model
   */
  @Override
  public BasinComponent3 getBasin()
  {
    return this.snowModel;
  }

  /**
   * Associate with Gridded Temperature Index Snow
   *
   * @param aType The gridded temperature index snow method
   * @return 0 (always)
   */
  @Override
  public int attach(PrecipitationSource aType)
  {
    // Any source other than the gridded temperature-index snow method fails this cast with a
    // ClassCastException.
    this.element = (GriddedTemperatureIndexSnow) aType;

    // An earlier pack is released before it is replaced, so calling attach again starts from a
    // fresh pack.
    if (this.snowModel != null)
    {
      this.snowModel.release();
      this.snowModel = null;
    }

    // The same method object serves as both constructor arguments; inputs are loaded before
    // parameters.
    this.snowModel = new TemperatureIndexSnowPack(this.element, this.element);
    this.snowModel.loadInputs();
    this.snowModel.loadParameters();

    return 0;
  }

  /**
   * Writes out the grid snow report to the output stream.
   */
  @Override
  public int writeReport(PrintWriter pw)
  {
    // Depths are converted from inches to millimetres, e.g. 2.0 becomes 50.8.
    double mm = snowModel.getInterception() * 25.4;
    pw.println("    Interception: " + Double.toString(mm));

    mm = snowModel.getColdContent() * 25.4;
    pw.println("    Cold Content: " + Double.toString(mm));

    // Converted from Fahrenheit to Celsius, e.g. 50 gives (50 - 32) * 5 / 9 = 10.
    double cel = (snowModel.getColdContentAti() - 32.0) * 5.0 / 9.0;
    pw.println("    Cold Content ATI: " + Double.toString(cel));

    mm = snowModel.getLiquidWater() * 25.4;
    pw.println("    Liquid Water: " + Double.toString(mm));

    // Scaled by 5/9 without the 32 offset used above, so 9.0 prints as 5.0; the value is treated
    // as a temperature difference rather than a reading.
    cel = snowModel.getMeltRateAti() * 5.0 / 9.0;
    pw.println("    Melt Rate ATI: " + Double.toString(cel));

    mm = snowModel.getSwe() * 25.4;
    pw.println("    SWE: " + Double.toString(mm));
    pw.println("  End Grid Cell Snow:");

    return 0;
  }

  protected void setInterception(double value)
  {
    this.snowModel.setColdContent(value);
  }

  protected void setColdContent(double value)
  {
    this.snowModel.setColdContentAti(value);
  }

  protected void setColdContentAti(double value)
  {
    this.snowModel.setInterception(value);
  }

  protected void setLiquidWater(double value)
  {
    this.snowModel.setLiquidWater(value);
  }

  protected void setMeltRateAti(double value)
  {
    this.snowModel.setMeltRateAti(value);
  }

  protected void setSwe(double value)
  {
    this.snowModel.setSwe(value);
  }

  protected void setLastValue(double value)
  {
    this.indexValue = value;
    this.snowModel.setValue(value);
  }

  public int initializeState(boolean useSnapShot)
  {
    int result = 0;
    // Only the snapshot path is supported, and it pushes the six stored values into the pack
    // through the protected setters.
    if (useSnapShot)
    {
      setInterception(coldContentStorage.getHecValue().value());
      setColdContent(liquidWaterStorage.getHecValue().value());
      setColdContentAti(interceptionStorage.getHecValue().value());
      setLiquidWater(atiStorage.getHecValue().value());
      setMeltRateAti(meltStorage.getHecValue().value());
      setSwe(sweStorage.getHecValue().value());
    }
    else
    {
      // Without a snapshot nothing is written to the pack; the error is reported and -1 is
      // returned.
      ErrorProcessor.notifyError(
          "GridCellTemperatureIndex.initializeState(useSnapshot) should never be called with useSnapshot==false.",
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result = -1;
    }
    return result;
  }

  /**
   * The getters read straight from the pack, so they reflect its current state rather than the
   * stored snapshot values.
   */
  protected double getInterception()
  {
    return this.snowModel.getInterception();
  }

  protected double getColdContent()
  {
    return this.snowModel.getColdContent();
  }

  protected double getColdContentAti()
  {
    return this.snowModel.getColdContentAti();
  }

  protected double getLiquidWater()
  {
    return this.snowModel.getLiquidWater();
  }

  protected double getMeltRateAti()
  {
    return this.snowModel.getMeltRateAti();
  }

  protected double getSwe()
  {
    return this.snowModel.getSwe();
  }
}
