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
   * Constructor.
   ***********************************************************/

  public BasinElement(BasinModel precip)
  {
    super(precip);
    // The parameter set is created with this element as its owner.
    data = new BandParameterSet(this);
    // Band limit defaults are given as text: upper 10000, lower 0.0.
    data.setUpperDefault("10000");
    data.setLowerDefault("0.0");
  }

  /**
   * Copy constructor.
   ***********************************************************/

  public BasinElement(BasinElement precip, BasinModel oParent)
  {
    super(precip, oParent);
    // The copy gets its own parameter set built from the source's set, owned by this copy rather
    // than by the source.
    data = new BandParameterSet(precip.data, this);
  } 

  /**
   * Release storage used by nested objects.
   ***********************************************************/

  @Override
  public void dispose()
  {
    // The parameter set is released first, then the superclass clears its listeners.
    data.release();
    super.dispose();
  }

  /**
   * Return the type of the element as defined in the interface.
   ***********************************************************/

  @Override
  public SnowmeltMethod getMethodType()
  {
    // The type is always tempIndex, whatever the parameter values are.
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
    // The new model is numbered with the current count and takes this method as its parent.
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
    // The source must be an ElevationBandSnowModel, or the cast throws ClassCastException.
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
    // Always false, so this method is never run as part of a simulation.
    return false;
  }

  /**
   * Return a pointer to the series object.
   ***********************************************************/

  public ParamValue getSeriesD() {
      // These accessors all pass straight through to the parameter set and return what it holds.
      return data.getSeriesD();
  }


  public ParamValue getSeriesE() {
      return data.getSeriesE();
  }


  public ParamValue getSeriesF() {
      return data.getSeriesF();
  }


  public ParamValue getSeriesG() {
      return data.getSeriesG();
  }


  public ParamValue getSeriesH() {
      return data.getSeriesH();
  }


  public ParamValue getSeriesI() {
      return data.getSeriesI();
  }


  public ParamValue getSeriesJ() {
      return data.getSeriesJ();
  }


  public ParamValue getSeriesK() {
      return data.getSeriesK();
  }


  public ParamValue getSeriesL() {
      return data.getSeriesL();
  }

  public ParamValue getSeriesM() {
      return data.getSeriesM();
  }

  public int getIndex() {
      return data.getIndex();
  }

  public ParamValue getSeriesO() {
      return data.getSeriesO();
  }

  public String getNameP()
  {
      return data.getNameP();
  }

  public String getNameQ()
  {
      return data.getNameQ();
  }

  public String getNameR()
  {
      return data.getNameR();
  }

  public String getNameS()
  {
      return data.getNameS();
  }

  public String getNameT()
  {
      return data.getNameT();
  }

  public String getNameU()
  {
      return data.getNameU();
  }

  public String getNameV()
  {
      return data.getNameV();
  }

  public String getNameW()
  {
      return data.getNameW();
  }

  public String getNameX()
  {
      return data.getNameX();
  }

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


  public void setNameJ(String name)
  {
      data.setNameJ(name);
  }


  public void setNameK(String name)
  {
      data.setNameK(name);
  }

  public void setNameL(String name)
  {
      data.setNameL(name);
  }


  public void setNameM(String name) {
      data.setNameM(name);
  }


  public void setNameN(String name) {
        data.setNameN(name);
  }


  public void setNameO(String name) {
        data.setNameO(name);
  }


  public void setNameP(String name) {
     data.setNameP(name);
  }


  public void setNameQ(String name) {
      data.setNameQ(name);
  }


  public void setNameR(String name) {
      data.setNameR(name);
  }


  /**
   * Set the flag on this object and on its parameter set.
   *
   * @params int flag
   ***********************************************************/

  @Override
  public synchronized void setUnitSystem(int flag)
  {
      // The parameter set gets the flag before this object does.
      data.setFlag(flag);
      super.setUnitSystem(flag);
  }

    /**
     * Writes data for a single instance to the current stream.
     ***********************************************************/

    @Override
    public synchronized int write(java.io.PrintWriter out) {
	// Write settings for this element
	int i = 0;
	// Output order is a blank line, the header, the parameters, "End:", then the superclass
	// output. The superclass result is what is returned.
	out.println();
	out.println("Snow Method Parameters: Temperature Index");
	data.writeTo(out);
	out.println("End:");
	i = super.write(out);
	return i;
    } 


    /**
     * Pass the list of invalid items on to the parameter set.
     */ 

    @Override
    public void attachList(java.util.List invalidList) {
      // Only the parameter set reports invalid items. The superclass is not asked.
      this.data.collectInvalid(invalidList);
    }

  /**
   * Notify the listeners that the element was initialized.
   */

  protected void initialize() {
    DefaultElement it;
    // Activation is signalled before any listener receives onInit.
    notifyActivated();
    java.util.List _list;
    synchronized(listeners) {
      // Listeners are copied under the lock, so a callback that adds or removes listeners does not
      // disturb this loop. Listeners that are not a DefaultElement are skipped through the caught
      // ClassCastException.
      _list = new java.util.ArrayList(listeners);
    }

    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        it = (DefaultElement)i.next();
        ((DefaultElement)it).onInit();
      } catch (ClassCastException e) {}
    }
  }
}
