/*
 * Holds the temperature index snow method settings of a basin model: a BandParameterSet for
 * numeric parameters and table and pattern names, plus thirteen gage and grid names kept in an
 * array parallel to GAGE_KEYS. Most accessors hand straight through to the parameter set. The
 * createElement methods build ElevationBandSnowModel elements tied to this method. attachList
 * takes gage names from a parsed entry list before passing the list to the parameter set. write
 * prints the parameters and the non-empty gage names back out, followed by an End line.
 */
package hms.model.precip;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;

/**
 * The temperature index snow method parameters of a basin model.
 */
public class BasinElement 
       extends PrecipMethod
{

  /**
   * The container object.
   */
  protected BandParameterSet data;

  /**
   * The gages the method names, by the keys they are written with.
   */
  private static final String[] GAGE_KEYS = {"Solar Radiation Gage", "Air Temperature Gage",
    "Dew Point Gage", "Cold Content Gage", "Longwave Radiation Gage", "Cloud Cover Gage",
    "SWE Gage", "Humidity Gage", "Initial SWE Grid", "Initial Cold Content Grid",
    "Initial Liquid Water Grid", "Initial Cold Content ATI Grid", "Initial Melt ATI Grid"};
  /**
   * Indexed in step with GAGE_KEYS, so both arrays must keep the same length and order, because
   * write and attachList use one index g for both; an empty string marks an unset gage, which
   * write skips.
   */
  private String[] gages = {"", "", "", "", "", "", "", "", "", "", "", "", ""};

  /**
   * Constructor.
   ***********************************************************/

  public BasinElement(BasinModel precip)
  {
    super(precip);
    data = new BandParameterSet(this);
    // Default upper and lower bounds for the new parameter set; the copy constructor does not call
    // these and takes whatever the copied set holds.
    data.setUpperDefault("10000");
    data.setLowerDefault("0.0");
  }

  /**
   * Copy constructor.
   ***********************************************************/

  public BasinElement(BasinElement precip, BasinModel oParent)
  {
    super(precip, oParent);
    data = new BandParameterSet(precip.data, this);
    // Cloning gives the copy its own array, so setGage on one element leaves the other's names
    // unchanged.
    gages = (String[]) precip.gages.clone();
  } 

  /**
   * Release storage used by nested objects.
   ***********************************************************/

  @Override
  public void dispose()
  {
    // The parameter set is released before the superclass releases its own storage.
    data.dispose();
    super.dispose();
  }

  /**
   * Return the type of the element as defined in the interface.
   ***********************************************************/

  @Override
  public SnowmeltMethod getMethodType()
  {
    return SnowmeltMethod.tempIndex;
  }

  /**
   * Create a new element of the same Type as the method.
   *
   * @params String name The name of the new element.
   *
   * @returns AbstractSeriesComponent The connected object.
   ***********************************************************/

  @Override
  public AbstractSeriesComponent createElement(String name, Subbasin sink)
  {
    // Builds the band snow model from the name, the superclass getCount() value, the sink subbasin
    // and this method.
    ElevationBandSnowModel pe =
                             new ElevationBandSnowModel (name, getCount(), 
                                                        sink, this);
    if (pe == null)
    {
      Object[] param = { name };
      ErrorProcessor.notifyError(21000, 
                                 param,
                                 ErrorLevel.ERROR, 
                                 ErrorDestination.DISPLAYLIST);
      pe = null;
    }
    return pe;
  }

  /**
   * Create a new element as a copy of one of the Element type.
   *
   * @ returns The connected object.
   ***********************************************************/

  @Override
  public AbstractSeriesComponent createElementFrom(String name, 
                                           AbstractSeriesComponent abstractElement, 
                                           Subbasin sink)
  {
    // The cast throws ClassCastException unless abstractElement is an ElevationBandSnowModel; sink
    // is not passed on, and the copy is renamed afterwards.
    SnowModel pe = 
      new ElevationBandSnowModel((ElevationBandSnowModel)abstractElement, this);
    pe.setName(name);
    
    if (pe == null) {
      Object[] param = { name };
      ErrorProcessor.notifyError(21000, 
                                 param,
                                 ErrorLevel.ERROR, 
                                 ErrorDestination.DISPLAYLIST);
    }
    return pe;
  }

  /**
   * This method is never simulated.
   */ 

  @Override
  public boolean isIndexed()
  {
    return false;
  }

  /**
   * Return a pointer to the series object.
   ***********************************************************/

  public ParamValue getBaseTemperature() {
      // This getter and the ones after it, down to getLiquidWaterParameter, return the parameter
      // set's value objects as it hands them back.
      return data.getBaseTemperature();
  }


  public ParamValue getMeltRate() {
      return data.getMeltRate();
  }


  public ParamValue getNegativeMeltRate() {
      return data.getNegativeMeltRate();
  }


  public ParamValue getHoldingCapacity() {
      return data.getHoldingCapacity();
  }


  public ParamValue getMinimumTemperature() {
      return data.getMinimumTemperature();
  }


  public ParamValue getMaximumTemperature() {
      return data.getMaximumTemperature();
  }


  public ParamValue getRainSnowThreshold() {
      return data.getRainSnowThreshold();
  }


  public ParamValue getCoverDepth() {
      return data.getCoverDepth();
  }


  public ParamValue getAlbedoParameter() {
      return data.getAlbedoParameter();
  }

  public ParamValue getHeatParameter() {
      return data.getHeatParameter();
  }

  /**
   * Returns the parameter set's layer count, not a position in any list.
   */
  public int getIndex() {
      return data.getLayerCount();
  }

  public ParamValue getLiquidWaterParameter() {
      return data.getLiquidWaterParameter();
  }

  /**
   * The table and pattern name getters read names stored in the parameter set.
   */
  public String getMeltTableName()
  {
      return data.getMeltTableName();
  }

  public String getMeltPatternName()
  {
      return data.getMeltPatternName();
  }

  public String getAccumulationPatternName()
  {
      return data.getAccumulationPatternName();
  }

  public String getCoverPatternName()
  {
      return data.getCoverPatternName();
  }

  public String getAlbedoPatternName()
  {
      return data.getAlbedoPatternName();
  }

  public String getAccumulationTableName()
  {
      return data.getAccumulationTableName();
  }

  public String getCoverTableName()
  {
      return data.getCoverTableName();
  }

  public String getAlbedoTableName()
  {
      return data.getAlbedoTableName();
  }

  public String getHeatTableName()
  {
      return data.getHeatTableName();
  }



















  /**
   * indexOfA through indexOfI and valueAt forward the lookup to the parameter set and return its
   * result unchanged.
   */
  public int indexOfA(String name)
  {
      return data.indexOfA(name);
  }

  public int indexOfB(String name)
  {
      return data.indexOfB(name);
  }

  public int indexOfC(String name)
  {
      return data.indexOfC(name);
  }


  public int indexOfD(String name)
  {
      return data.indexOfD(name);
  }


  public int indexOfE(String name)
  {
      return data.indexOfE(name);
  }


  public int indexOfF(String name)
  {
      return data.indexOfF(name);
  }


  public int indexOfG(String name)
  {
      return data.indexOfG(name);
  }


  public int indexOfH(String name)
  {
      return data.indexOfH(name);
  }


  public int valueAt(int index)
  {
      return data.valueAt(index);
  }


  public int indexOfI(String name)
  {
      return data.indexOfI(name);
  }


  /**
   * These name setters only forward to the parameter set; unlike setGage they do not call
   * setModified here.
   */
  public void setMeltTableName(String name)
  {
      data.setMeltTableName(name);
  }


  public void setMeltPatternName(String name)
  {
      data.setMeltPatternName(name);
  }

  public void setAccumulationPatternName(String name)
  {
      data.setAccumulationPatternName(name);
  }


  public void setCoverPatternName(String name) {
      data.setCoverPatternName(name);
  }


  public void setAlbedoPatternName(String name) {
        data.setAlbedoPatternName(name);
  }


  public void setAccumulationTableName(String name) {
        data.setAccumulationTableName(name);
  }


  public void setCoverTableName(String name) {
     data.setCoverTableName(name);
  }


  public void setAlbedoTableName(String name) {
      data.setAlbedoTableName(name);
  }


  public void setHeatTableName(String name) {
      data.setHeatTableName(name);
  }


  /**
   * Set the unit system on this object and on its parameter set.
   *
   * @params int unitSystem
   ***********************************************************/

  @Override
  public synchronized void setUnitSystem(int unitSystem)
  {
      // The parameter set gets the unit system before this object does.
      data.setPrecision(unitSystem);
      super.setUnitSystem(unitSystem);
  }

    /**
     * Writes data for a single instance to the current stream.
     ***********************************************************/

    @Override
    public synchronized int write(java.io.PrintWriter out) {
	// Write settings for this element
	int i = 0;
	// Writes a blank line, the method header, the parameters, then one line per non-empty gage.
	// For example, a solar gage named G1 prints "     Solar Radiation Gage: G1". It then writes
	// "End:" and returns the status from the superclass write.
	out.println();
	out.println("Snow Method Parameters: Temperature Index");
	data.printParameters(out);
	for (int g = 0; g < gages.length; ++g)
	  if (gages[g].length() > 0)
	    out.println("     " + GAGE_KEYS[g] + ": " + gages[g]);
	out.println("End:");
	i = super.write(out);
	return i;
    } 


    /**
     * Pass the list of invalid items on to the parameter set.
     */ 

    @Override
    public void attachList(java.util.List invalidList) {
      // Scans only up to the first unprocessed entry keyed End, ignoring case. Entries after it
      // are not checked for gages.
      for (java.util.Iterator it = invalidList.iterator(); it.hasNext();) {
        hms.util.ParameterEntry entry = (hms.util.ParameterEntry) it.next();
        if (!entry.processed && entry.key.equalsIgnoreCase("End"))
          break;
        for (int g = 0; g < gages.length; ++g)
          if (!entry.processed && entry.key.equalsIgnoreCase(GAGE_KEYS[g].replace(" ", ""))) {
            gages[g] = entry.value;
            // Once an entry is marked processed, the processed checks here stop it from matching
            // another key.
            entry.processed = true;
          }
      }
      // The whole list goes to the parameter set, including entries marked processed above and any
      // that come after End.
      this.data.applyProperties(invalidList);
    }

  /**
   * The getter and setter pairs index gages in GAGE_KEYS order: 0 is the solar radiation gage, 7
   * the humidity gage, and 8 to 12 the initial grids.
   */
  public String getSolarRadiationGage() { return gages[0]; }
  public void setSolarRadiationGage(String name) { setGage(0, name); }
  public String getAirTemperatureGage() { return gages[1]; }
  public void setAirTemperatureGage(String name) { setGage(1, name); }
  public String getDewPointGage() { return gages[2]; }
  public void setDewPointGage(String name) { setGage(2, name); }
  public String getColdContentGage() { return gages[3]; }
  public void setColdContentGage(String name) { setGage(3, name); }
  public String getLongwaveRadiationGage() { return gages[4]; }
  public void setLongwaveRadiationGage(String name) { setGage(4, name); }
  public String getCloudCoverGage() { return gages[5]; }
  public void setCloudCoverGage(String name) { setGage(5, name); }
  public String getSweGage() { return gages[6]; }
  public void setSweGage(String name) { setGage(6, name); }
  public String getHumidityGage() { return gages[7]; }
  public void setHumidityGage(String name) { setGage(7, name); }

  public String getInitSweGrid() { return gages[8]; }
  public void setInitSweGrid(String name) { setGage(8, name); }
  public String getInitCcGrid() { return gages[9]; }
  public void setInitCcGrid(String name) { setGage(9, name); }
  public String getInitLiquidGrid() { return gages[10]; }
  public void setInitLiquidGrid(String name) { setGage(10, name); }
  public String getInitCcAtiGrid() { return gages[11]; }
  public void setInitCcAtiGrid(String name) { setGage(11, name); }
  public String getInitMeltAtiGrid() { return gages[12]; }
  public void setInitMeltAtiGrid(String name) { setGage(12, name); }

  private void setGage(int index, String name) {
    // Null is stored as an empty string, so write's length() call stays valid and the gage counts
    // as unset; any change marks the element modified.
    gages[index] = name == null ? "" : name;
    setModified(true);
  }

  /**
   * Notify the listeners that the element was initialized.
   */

  protected void initialize() {
    DefaultElement it;
    // Activation is announced before any listener gets onInit.
    notifyActivated();
    java.util.List _list;
    synchronized(listeners) {
      // The listeners are copied under their lock, so callbacks run without holding it and can
      // change the listener set meanwhile.
      _list = new java.util.ArrayList(listeners);
    }

    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        // A listener that is not a DefaultElement fails this cast, and the empty catch skips it.
        it = (DefaultElement)i.next();
        ((DefaultElement)it).onInit();
      } catch (ClassCastException e) {}
    }
  }
}
