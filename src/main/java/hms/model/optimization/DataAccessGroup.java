/*
 * Builds and runs the list of basin elements that drain to one outlet, for the run that the
 * context names. Resolution is lazy: resolveOutlet opens the run's basin and finds the outlet, and
 * resolveFileSet opens the run's meteorologic model. loadElements then copies the upstream
 * elements, attaches one adapter per element type and applies the label, the time window and the
 * activation. compute temporarily sets the frequency storm's size to the outlet's total area,
 * computes the copied list and restores the storm. setTargetName, setRunName, refresh and dispose
 * drop the cached state so that later calls resolve it again.
 */
package hms.model.optimization;

import hec.heclib.util.HecTime;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.DiversionElement2;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Sink;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.precip.FreqBasedHypPrecip;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * DataAccessGroup holds the basin elements connected to a named
 * outlet and computes them with a frequency based storm sized
 * to the drainage area of the outlet.
 */
public class DataAccessGroup
    extends AnalysisComponent  {

  /**
   * Adapters made by createListeners, one per supported element; clearChildren detaches each one
   * and empties this vector.
   */
  private Vector listeners = new Vector();
  /**
   * Adapter built with this group in both owner positions; dispose detaches it first.
   */
  private ElementAdapter listener;
  private hms.model.basin.BasinElement2 outlet = null;
  /**
   * Copies of the outlet's upstream elements; null means not loaded yet, and loadElements fills it
   * on first use.
   */
  private List elements = null;
  private hms.model.ModelManager model = null;
  /**
   * Meteorologic model of the run, opened by resolveFileSet; subbasins in it are found by the
   * names of the elements.
   */
  private hms.model.precip.BasinModel modelRun = null;
  private hms.model.basin.BasinModel basin = null;
  /**
   * Supplies the run name, start time and active flag, and receives the change notices.
   */
  private DataSetListener context = null;
  /**
   * Area value that starts at 0; compute copies the outlet's total area into it and uses it as the
   * storm size.
   */
  private hms.ParamValue window;

 /**
  * Creates the group for the outlet element of the given name.
  * @param itemKey String
  * @param requestor DataSetListener
  */
  DataAccessGroup(String itemKey,
                  DataSetListener requestor) {
    super(itemKey);
    this.context = requestor;
    this.window = new hms.ParamValue(hms.ParameterType2.AREA, 0);
    this.model = DataCache.getModel();
    // The adapter receives this group as both its first and its third argument.
    listener = new ElementAdapter(this,model,this);
  }

  /**
   *
   * @param copyFrom DataAccessGroup
   * @param regroup DataSetListener
   */
  DataAccessGroup(DataAccessGroup copyFrom,
                  DataSetListener regroup) {
    super(copyFrom);
    this.context = regroup;
    // The copy starts with no outlet, basin, met model or elements, so it resolves and loads them
    // again on first use.
    this.outlet = null;
    this.window = new ParamValue(copyFrom.window);
    this.model = DataCache.getModel();
    listener = new ElementAdapter(this,model,this);
  }

  /**
   * dispose
   */
  @Override
  public void dispose() {
    // The adapter is detached before any field is cleared.
    this.listener.detach();
    this.modelRun = null;
    this.basin = null;
    this.outlet = null;
    this.model = null;
    // Elements are disposed first, then their adapters are detached, then both references are
    // dropped.
    clearElements();
    clearChildren();
    elements = null;
    listeners = null;
    context = null;
    super.dispose();
  }

    /**
     * 'set' the storms for all the subbasins
     * @param active boolean
     */
    protected void applyActivation( boolean active ) {
        BasinElement2 element = null;
        // A list that is not loaded or is empty is left alone.
        if( this.elements == null || this.elements.size() < 1 ) {
            return;
        }
        // Deactivation only disables each element and needs no met model.
        if( active == false ) {
            for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
                BasinElement2 element2 = (BasinElement2) iter.next();
                element2.setEnabled(false);
            }
            return;
        }
        // The met model is opened here so that subbasin storms can be flagged below.
        if( this.modelRun == null ) {
            this.resolveFileSet();
        }
        Iterator iterator = this.elements.iterator();
        // An element for which isBeforeData is true, given this start time and the lookup key, is
        // disabled; every other element is enabled.
        HecTime perioddefaults = this.context.getStartTime();
        for( Iterator si = iterator; si.hasNext(); ) {
            element = (BasinElement2)si.next();
                if( element.isBeforeData( perioddefaults, this.getLookupKey()) == true ) {
                    element.setEnabled(false);
                }
                else {
                    element.setEnabled(true);
                    // For an enabled subbasin, the subbasin of the same name in the met model is
                    // marked to compute. This step is skipped when the met model could not be
                    // opened.
                    if( element.getElementType().equals(ElementType.SUBBASIN) &&
                        this.modelRun != null ) {
                            // activate the specific storm:
                        this.modelRun.getSubbasin(element.getName()).setNeedsCompute(true);
                    }
                }
        }
    }

  /**
   *
   * Collects the elements connected to 'outlet' on first use,
   * creates their listeners and applies the label, the time
   * window and the activation to them.
   *
   * @return List (of BasinElements)
   */
  public List loadElements() {
    // Only the first successful call does any work. If the outlet cannot be found, elements stays
    // null, null is returned, and the next call tries again.
    if( this.elements == null) {
      if( this.outlet == null) {
        this.resolveOutlet();
      }
      if( this.modelRun == null) {
        this.resolveFileSet();
      }
      if( this.outlet != null) {
        // The list is a copy; the basin's own elements are the ones the adapters listen to.
        this.elements = this.basin.copyUpstreamElements(
            this.outlet, true);
        this.createListeners();
        this.propagateModelRun( this.modelRun );
          /** create a label and apply it to all elements and model */
          this.setLabel(this.getLookupKey());
          // The start, end and interval come from the control element of the element set named
          // after the run.
          ElementSet thedataset = DataCache.getModel().getDataStore().getElementSet(this.context.getRunName());
          this.setTimeWindow(
                  new HecTime(thedataset.getControlElement().getStartDate()),
                  new HecTime(thedataset.getControlElement().getEndDate()),
                  thedataset.getControlElement().getInterval());
          // Activation runs last, after the label and the time window have been applied.
          this.applyActivation( this.context.isActive() );
      }
    }
    return this.elements;
  }

  /**
   * refresh
   */
  final void refresh() {
    // Old adapters and elements are cleared before the list is copied again. Unlike loadElements,
    // refresh does not reapply the label, the time window or the met model links.
    if( this.elements != null && this.elements.size() > 0 ) {
      clearChildren();
      clearElements();
    }
    if( this.outlet != null ) {
      elements = basin.copyUpstreamElements( this.outlet, true );
      createListeners();
    }
    // The context is told of a change with an empty element name, even when the outlet is null and
    // no list was built.
    context.notifyChanged(getName(), "", true);
  }

  /**
   * clearElements
   */
  private void clearElements() {
    Vector items = null;
    Enumeration enuma = null;
    if( this.elements != null ) {
      // The loop walks a snapshot, so it does not depend on what disposing does to this.elements.
      // The list object itself is kept and only emptied.
      items = new Vector(this.elements);
      enuma = items.elements();
      hms.model.basin.BasinElement2 current = null;
      while (enuma.hasMoreElements() ) {
        current = (hms.model.basin.BasinElement2)enuma.nextElement();
        current.dispose();
      }
      this.elements.clear();
    }
  }

  /**
   * clearChildren
   */
  private void clearChildren() {
    Vector items = null;
    Enumeration enuma = null;
    if( this.listeners != null ) {
      // The loop walks a clone, so detaching does not disturb the iteration.
      items = (Vector)this.listeners.clone();
      enuma = items.elements();
      while( enuma.hasMoreElements() ) {
        ( (hms.model.BasinListener) enuma.nextElement() ).detach();
      }
      this.listeners.clear();
    }
  }

  /**
   * createListeners
   **/
  private void createListeners() {
      BasinElement2 item;
      BasinVisitor stub = null;
      // The adapter is chosen by element type and attached to the basin element that has the same
      // name, not to the copy. A change to that element then reaches updateElement, which copies
      // it onto the matching copy.
      for( Iterator iter = elements.iterator(); iter.hasNext(); ) {
          item = (BasinElement2)iter.next();
          stub = null;
          if( item.getElementType().equals(ElementType.DIVERSION) ) {
              stub = new BasinItemAdapter(
                  this,
                  (DiversionElement2)this.basin.getElement(
                      item.getName()),
                  this);
          } else
          if( item.getElementType().equals(ElementType.JUNCTION) ) {
              stub = new JunctionEventAdapter(
                  this,
                  (Junction2)this.basin.getElement(
                      item.getName()),
                  this);
          } else
          if( item.getElementType().equals(ElementType.SEDIMENT_REACH) ) {
              stub = new ReachEventAdapter(
                  this,
                  (SedimentReach)this.basin.getElement(
                      item.getName()),
                  this);
          } else
          if( item.getElementType().equals(ElementType.ROUTING_REACH) ) {
              stub = new ElementEventAdapter(
                  this,
                  (RoutingReach)this.basin.getElement(
                      item.getName()),
                  this);
          } else
          if( item.getElementType().equals(ElementType.GAGED_FLOW) ) {
              stub = new GageEventAdapter(
                  this,
                  (GagedFlowElement)this.basin.getElement(
                      item.getName()),
                  this);
          } else
          if( item.getElementType().equals(ElementType.SUBBASIN) ) {
              stub = new SafeBasinListener(
                  this,
                  (Subbasin2)this.basin.getElement(
                  item.getName() ),
                  this);
          } else
          if( item.getElementType().equals(ElementType.SINK) ) {
              stub = new SinkEventAdapter(
                  this,
                  (Sink)this.basin.getElement(
                      item.getName()),
                  this);
          }
          // Element types with no branch above get no adapter.
          if( stub != null ) {
            this.listeners.add(stub);
          }
      }
	}

  /**
   *
   * @return BasinElement2
   */
  public hms.model.basin.BasinElement2 getOutlet() {
    // The outlet can still be null after this call; in that case resolveOutlet has reported error
    // 11003.
    if( this.outlet == null) {
      this.resolveOutlet();
    }
    return this.outlet;
  }

  /**
   * The basin model of the group's run, opened when first asked for.
   */
  public hms.model.basin.BasinModel getBasin() {
    // The basin is obtained through resolveOutlet, which also opens it in the model manager.
    if( this.basin == null) {
      this.resolveOutlet();
    }
    return this.basin;
  }

  public String getDisplayName() {
    return getName();
  }

  /**
   * needsCompute
   * @return boolean
   */
  @Override
  public boolean needsCompute() {
      // The modified flag short-circuits. Otherwise the group needs a compute when any loaded
      // element reports missing data under this group's lookup key; a null or empty list gives
      // false.
      if( modified ) {
          return true;
      }
      int nelements = 0;
      List elements = this.loadElements();
      nelements = elements == null ? 0 : elements.size();
      BasinElement2 element;
      String hmsname = this.getLookupKey();
      for( int iobject = 0; iobject < nelements; iobject++  ) {
          element = (BasinElement2)elements.get(iobject);
          if( element.hasMissingData( hmsname ) == true ) {
              return true;
          }
      }
      return false;
  }

  /**
   *
   * @return int
   */
  @Override
  public int countErrors() {
    // The count is each element's validate() total plus one when the outlet is missing or fails
    // validateElement. For example, validate() results of 0, 2 and 0 with a valid outlet give 2;
    // an upstream gage with no gage defined makes it 3.
    int count = 0;
    List elements = this.loadElements();
    int nelements =  elements == null ? 0 : elements.size();
    for( int iobject = 0; iobject < nelements; iobject++ ) {
      count += ( (BasinElement2)elements.get(iobject) ).validate();
    }
    hms.model.basin.BasinElement2 outletElement = this.getOutlet();
    if( outletElement == null || this.validateElement( outletElement ) == false ) {
      count = count + 1;
    }
    return count;
  }

  /**
   * validateElement
   * @param element BasinElement2
   * @return boolean
   */
  private boolean validateElement( hms.model.basin.BasinElement2 element ) {
    boolean result = true;
    // The method walks upstream through the start element of each inflow. A gaged-flow element
    // passes only when its gage is defined, and an element with no inflows passes. The walk does
    // not stop at the first failure, so every undefined gage upstream is reported.
    if( element.getElementType().equals(ElementType.GAGED_FLOW) ) {
      hms.model.basin.GagedFlowElement gage =
          (hms.model.basin.GagedFlowElement)element;
      if( gage.getGage().isDefined() == false ) {
        Object args[] = new Object[1];
        args[0] = gage.getName();
        hms.ErrorProcessor.notifyError(
            11005, args,
            hms.ErrorLevel.ERROR,
            hms.ErrorDestination.DISPLAYLIST);
        result = false;
      }
    } else if( element.getInflows().size() > 0 ) {
      List reaches = element.getInflows();
      int nelements = reaches.size();
      for( int iobject = 0; iobject < nelements; iobject++ ) {
        if( this.validateElement(
            ( (Connection)reaches.get(iobject) ).getStartElement()
            ) == false ) {
          result = false;
        }
      }
      return result;
    }
    return result;
  }

  /**
   *
   * @return int
   */
  private int resolveOutlet() {
    // Return codes: 0 on success, -1 without a model manager, -2 when the run is not found, -3
    // when the run has no basin, -4 when it has no met model (this replaces -3 when both are
    // missing), -6 when no basin model is open, and -7 when no outlet was found.
    int result = 0;
    if( this.model != null ) {
    // Does this r_pos_run exist
      String runName = this.context.getRunName();
      Run r_pos_run =
          this.model.getDataStore().getRun(runName);
      if( r_pos_run == null ) {
        result = -2;
      } else {
      // Is a basin associated:
        if( r_pos_run.getBasin() == null || r_pos_run.getBasin().length() < 1) {
          result = -3;
        }
      // Is a precip model associated:
        if( r_pos_run.getPrecip() == null || r_pos_run.getPrecip().length() < 1) {
          result = -4;
        }
      }
      if( result == 0 ) {
        // The basin is opened again and this.basin is replaced on every call.
        this.model.openBasin(r_pos_run.getBasin());
        this.basin = this.model.getBasinModel();
        if(this.basin != null) {
          this.outlet = this.basin.getElement(this.name);
        } else {
          hms.ErrorProcessor.notifyError(
              11001, null,
              hms.ErrorLevel.ERROR,
              hms.ErrorDestination.DISPLAYLIST);
          this.outlet = null;
          result = -6;
        }
      }
      // This check runs after the earlier failures as well. With no run and no outlet found
      // before, the result is therefore -7, not -2.
      if( this.outlet == null) {
        Object args[] = new Object[2];
        args[0] = this.name;
        args[1] = this.model.getBasinModel() == null ? "" : this.model.getBasinModel().getName();
        hms.ErrorProcessor.notifyError(
            11003, args,
            hms.ErrorLevel.ERROR,
            hms.ErrorDestination.DISPLAYLIST);
        result = -7;
      }
    } else {
      result = -1;
    }
    return result;
  }

  /**
   *
   * @return int
   */
  private int resolveFileSet() {
    // The run checks match resolveOutlet but report no message. Error 11002 with -5 means the met
    // model did not open.
    int result = 0;
    if( this.model != null ) {
    // Does this r_pos_run exist
      Run r_pos_run = null;
      String runName = this.context.getRunName();
      r_pos_run = this.model.getDataStore().getRun(runName);
      if( r_pos_run == null ) {
        result = -2;
      } else {
      // Is a basin associated:
        if( r_pos_run.getBasin() == null || r_pos_run.getBasin().length() < 1) {
          result = -3;
        }
      // Is a precip model associated:
        if( r_pos_run.getPrecip() == null || r_pos_run.getPrecip().length() < 1) {
          result = -4;
        }
      }
      if( result == 0 ) {
        this.model.openMetModel(r_pos_run.getPrecip());
        this.modelRun = this.model.getDataSet();
        if( this.modelRun == null) {
          hms.ErrorProcessor.notifyError(
              11002, null,
              hms.ErrorLevel.ERROR,
              hms.ErrorDestination.DISPLAYLIST);
          result = -5;
        }
      }
    }
    return result;
  }

  /**
   *
   * @param changed BasinElement2
   * @return int
   */
  public int updateElement( hms.model.basin.BasinElement2 changed ) {
    // The elements must already be loaded. Names are matched with the settings comparator and only
    // the first match is updated. The result is that of copyFrom, or 0 when no element matches.
    int result = 0;
    int count = this.elements.size();
    hms.model.basin.BasinElement2 current = null;
    for( int ielement = 0; ielement < count; ielement++ ) {
      current = (hms.model.basin.BasinElement2)this.elements.get(ielement);
      if( ModelSettings.getComparator().equals(current.getName(), changed.getName()) == true) {
        result = current.copyFrom( changed );
        this.context.notifyChanged(this.getName(), changed.getName(), true);
        break;
      }
    }
    return result;
  }

  /**
   *
   * @param oldname String
   * @param newname String
   */
  public void renameElement( String oldname, String newname ) {
      // The outlet and at most one element in the list are renamed.
      if( this.outlet != null ) {
          if( ModelSettings.getComparator().equals( this.outlet.getName(), oldname ) == true ) {
              this.outlet.setName(newname);
          }
      }
      if( this.elements != null && this.elements.size() > 0 ) {
          Iterator iter = elements.iterator();
          hms.model.basin.BasinElement2 current = null;
          while( iter.hasNext() ) {
              current = (hms.model.basin.BasinElement2)iter.next();
              if( ModelSettings.getComparator().equals( current.getName(), oldname) == true ) {
                  current.setName( newname );
                  break;
              }
          }
      }
  }

  /**
   * compute
   * @return int
   */
  @Override
  public int compute() {
      return this.compute( false );
  }

    /**
     * compute
     * @return int
     */
        public int compute( boolean activateall ) {
            // compute stops at the first step whose result is nonzero.
            int result = this.resolveOutlet();
            if( result == 0 ) {
                result = this.resolveFileSet();
            }
            if( result == 0 )
            {
                // Only a frequency-based storm can be sized to the outlet, so any other method
                // gives error 11004 and -1.
                if( modelRun.getPrecipMethodType().equals( hms.model.precip.StormType.frequencyBased ) == false ) {
                    Object[] args = new Object[1];
                    args[0] = this.modelRun.getName();
                    hms.ErrorProcessor.notifyError(
                        11004, args,
                        hms.ErrorLevel.ERROR,
                        hms.ErrorDestination.DISPLAYLIST);
                        result = -1;
                }
            }
            if( result == 0 ) {
                // A total area that is undefined or not above zero gives error 11006 and -1.
                ParamValue parameterwithvalue =
                    this.outlet.getTotalArea();
                if( parameterwithvalue.isDefined() == false ||
                    parameterwithvalue.getValue().value() <= 0.0 ) {
                    Object[] args = new Object[1];
                    args[0] = this.outlet.getName();
                    hms.ErrorProcessor.notifyError(
                        11006, args,
                        hms.ErrorLevel.ERROR,
                        hms.ErrorDestination.DISPLAYLIST);
                    result = -1;
                }
                else {
                    FreqBasedHypPrecip storms = null;
                    ParamValue savearealstormsize = null;
                    boolean saveauto = false;

                    storms = (FreqBasedHypPrecip) this.modelRun.getPrecipMethod();
                    // The current storm size and the auto-sizing state are saved, and auto sizing
                    // is turned off, so the outlet area set below is not replaced during the
                    // compute.
                    savearealstormsize = new ParamValue(storms.getStormSize());
                    saveauto = storms.setAutoSizing(false, "");

                // change the storm area size:
                    this.window.copyFrom( parameterwithvalue );

                    List gatherelements = null;

            // need local copy of executeset:
                    String setname = this.getLookupKey();
                    gatherelements = this.loadElements();
                    // On a negative result only auto sizing is restored, because the storm size
                    // has not been changed yet.
                    result = this.modelRun.prepareElements(gatherelements);
                    // error while applying the storm to the elements
                    if( result < 0 ) {
                        storms.restoreAutoSizing(saveauto, false);
                        return result;
                    }
                    // For example, an outlet total area of 250 makes the storm size 250 for this
                    // compute; the saved size is put back afterwards.
                    storms.setStormSize(this.window, false);
                    // With activateall, every element in the list is forced active before the
                    // compute.
                    if( activateall == true ) {
                        Iterator iter = gatherelements.iterator();
                        hms.model.basin.BasinElement2 current = null;
                        while (iter.hasNext()) {
                            current = (hms.model.basin.BasinElement2) iter.next();
                            current.setActive(true);
                        }
                    }
                    result = this.model.computeList(gatherelements, false, setname);
                    // The group's active flag is cleared only on success, so a failed compute
                    // leaves it set.
                    if( result == 0 ) {
                        this.setActive(false);
                    }
                    // The storm size and the auto-sizing state are restored whatever computeList
                    // returned.
                    storms.setStormSize(savearealstormsize, false);
                    storms.restoreAutoSizing(saveauto, false);
                }
            }
            return result;
    }

  /**
   * propagateModelRun
   * @param run hms.model.precip.BasinModel
   */
  protected void propagateModelRun( hms.model.precip.BasinModel run ) {
    int count = 0;
    // With no list loaded there is nothing to link.
    if( this.elements == null ) {
      return;
    }
    count = this.elements.size();
    BasinElement2 element = null;
    // The subbasins the met model lacks join it for the compute only: an unchanged model stays so.
    boolean unchanged = run != null && !run.isModified();
    for( int iobject = 0; iobject < count; iobject++ ) {
      element = (BasinElement2) this.elements.get(iobject);
      if( element.getElementType().equals(ElementType.SUBBASIN)  ) {
        ( (Subbasin2)element).linkMeteorology(run);
      }
    }
    if( unchanged ) {
      run.setModified(false);
    }
  }

  /**
   * setLabel
   * @param label String
   */
  public void setLabel(String label) {
	  BasinElement2 element;
      // The label becomes the F part of each element and the description of the matching met-model
      // subbasin.
      if( this.elements == null ) {
          this.loadElements();
      }
      if( this.modelRun == null ) {
          this.resolveFileSet();
      }
      for( Iterator iter = this.elements.iterator(); iter.hasNext(); ) {
          element = (BasinElement2) iter.next();
          element.setFPart(label);
          if( element.getElementType().equals(ElementType.SUBBASIN) && this.modelRun != null ) {
              this.modelRun.getSubbasin(element.getName()).setDescription(label);
          }
      }
  }

  /**
   * setTimeWindow
   * @param startdate HecTime
   * @param endtime HecTime
   * @param internaltol int
   */
  public void setTimeWindow(HecTime startdate, HecTime endtime,
                            int internaltol) {
  	BasinElement2 element;
      // Each element, and the met-model subbasin of the same name, gets the same start, end and
      // interval.
      if( this.elements == null ) {
          this.loadElements();
      }
      if( this.modelRun == null ) {
          this.resolveFileSet();
      }
      for( Iterator iter = this.elements.iterator(); iter.hasNext(); ) {
          element = (BasinElement2) iter.next();
          element.setTimeWindow(startdate, endtime, internaltol);
          if( element.getElementType().equals(ElementType.SUBBASIN)  && this.modelRun != null ) {
              this.modelRun.getSubbasin(element.getName()).setTimeWindow(startdate, endtime, internaltol);
          }
      }
  }

  /**
   *
   * @return String
   */
  public String getLookupKey() {
    // For run "Run 1" and group name "Outlet" the key is "DAA:Run 1>Outlet". It labels the
    // elements and names the compute.
    StringBuffer result = new StringBuffer( "DAA:");
    result.append( this.context.getRunName());
    result.append(">");
    result.append( this.getName() );
    return result.toString();
  }

  /**
   *
   * @param targetbasinname String
   */
  public void setTargetName(String targetbasinname) {
      // An empty name, or a name the comparator finds different from the open basin's name, drops
      // the basin, outlet, adapters and elements so that the next load resolves them again. The
      // same name, or no basin loaded, leaves the state as it is.
      if (targetbasinname == null || targetbasinname.length() < 1) {
          this.basin = null;
          this.outlet = null;
          clearChildren();
          clearElements();
          this.elements = null;
      } else {
          if (this.basin != null && !ModelSettings.getComparator().equals(
                    this.basin.getName(), targetbasinname )) {
              this.basin = null;
              this.outlet = null;
              clearChildren();
              clearElements();
              this.elements = null;
          }
      }
  }

  /**
   *
   * @param targetrunname String
   */
  public void setRunName(String targetrunname) {
      // Only the met model is dropped, when the name is empty or differs from the met model's
      // name; the next use reopens it.
      if (targetrunname == null || targetrunname.length() < 1) {
          this.modelRun = null;
      } else {
          if (this.modelRun != null && !ModelSettings.getComparator().equals(
                    targetrunname, this.modelRun.getName())) {
              this.modelRun = null;
          }
      }
  }
}
