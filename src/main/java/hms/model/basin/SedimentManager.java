/*
 * Holds a basin's sediment settings: whether sediment routing and the cohesive option are on, the
 * grade scale, the fall velocity method, the sediment properties, and one main and one cohesive
 * transport-potential object. The setters turn an enum or name into a concrete grade-scale or
 * transport class through the create methods. These reuse the current object when its type already
 * matches; otherwise they replace it, mark the basin touched and tell each registered
 * SedimentListener. readAttributes rebuilds the state from parsed parameter entries, validate
 * counts problems only while routing is on, and printSummary writes the settings out. The copy
 * constructor duplicates another manager's state for a new basin without firing any event.
 */
package hms.model.basin;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.util.ParameterEntry;
import hms.model.basin.sediment.AckersWhiteTransport;
import hms.model.basin.sediment.AguGradeScale;
import hms.model.basin.sediment.CohesiveTransport;
import hms.model.basin.sediment.EngelundHansenSedimentTransport;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.LaursenCopelandPotential;
import hms.model.basin.sediment.MeyerPeterMuellerTransport;
import hms.model.basin.sediment.NoGradeScale;
import hms.model.basin.sediment.NoTransport;
import hms.model.basin.sediment.SedimentGradeScale;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sediment.SedimentLoadMethod;
import hms.model.basin.sediment.SedimentProperties;
import hms.model.basin.sediment.SedimentSegmentSource;
import hms.model.basin.sediment.SedimentTransport;
import hms.model.basin.sediment.SimpleGradeScale;
import hms.model.basin.sediment.ToffaletiSedimentTransport;
import hms.model.basin.sediment.TransportPotentialMethod;
import hms.model.basin.sediment.WilcockTransport;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SedimentManager {
  /**
   * Gates validate and part of printSummary: while false, validate reports nothing and returns 0.
   */
  private boolean routingEnabled;
  
  private boolean cohesiveEnabled = false;
  
  /**
   * Every constructor path and every create and copy method assigns a concrete scale here, with
   * NoGradeScale as the fallback; dispose clears it to null.
   */
  private SedimentSegmentSource gradeScale;
  
  private SedimentProperties sedimentProperties;
  
  /**
   * Main transport potential, with NoTransport standing for no method; each concrete class is
   * built with this manager and the basin's unit system.
   */
  private SedimentTransport transportPotential;
  
  /**
   * Cohesive transport potential, which the shown code only ever sets to CohesiveTransport or
   * NoTransport.
   */
  private SedimentTransport cohesiveTransportPotential;
  
  BasinModel basin;
  
  private FallVelocityMethod fallVelocityMethod;
  
  /**
   * Registered SedimentListener objects, guarded by synchronizing on the list itself;
   * notifications iterate over a snapshot taken under that lock.
   */
  private List listeners;
  
  public SedimentManager(BasinModel basin) {
    this.basin = basin;
    this.routingEnabled = false;
    this.gradeScale = new NoGradeScale();
    this.sedimentProperties = new SedimentProperties(basin);
    this.fallVelocityMethod = FallVelocityMethod.UNSPECIFIED;
    // The list must exist before the create calls below, because each create step notifies by
    // synchronizing on it and would fail on a null list.
    this.listeners = new ArrayList();
    createGradeScale(SedimentGradeScaleType.NONE);
    // transportPotential is still null here, so this call always builds a NoTransport, reads the
    // basin's unit system and marks the basin touched.
    createTransportPotential(TransportPotentialMethod.NONE);
    createCohesivePotential(TransportPotentialMethod.NONE);
  }
  
  public SedimentManager(BasinModel basin, SedimentManager source) {
    // basin is assigned first because the copy helpers read its unit system when they fall back to
    // NoTransport.
    this.basin = basin;
    this.routingEnabled = source.routingEnabled;
    this.cohesiveEnabled = source.cohesiveEnabled;
    // The copy helpers assign the fields directly and never notify, so copying does not mark the
    // new basin touched.
    this.gradeScale = copyGradeScale(source.gradeScale);
    this.fallVelocityMethod = source.fallVelocityMethod;
    // Listeners are not carried over; the copy starts with an empty list.
    this.listeners = new ArrayList();
    this.sedimentProperties = new SedimentProperties(basin, source.sedimentProperties);
    this.transportPotential = copyTransportPotential(source.transportPotential);
    this.cohesiveTransportPotential = copyCohesivePotential(source.cohesiveTransportPotential);
  }
  
  public void dispose() {
    if (this.gradeScale != null) {
      this.gradeScale.update();
      this.gradeScale = null;
    } 
    // Listeners are detached from a copy of the list, so the loop is unaffected if detach changes
    // the registered list; the lock is reentrant, so a detach that calls removeListener on this
    // manager does not block.
    if (this.listeners != null && this.listeners.size() > 0)
      synchronized (this.listeners) {
        List<SedimentListener> list = new ArrayList(this.listeners);
        for (SedimentListener sedimentListener : list)
          sedimentListener.detach(); 
        this.listeners.clear();
      }  
    // After this the manager cannot notify, since every notify step calls basin.setTouched.
    this.basin = null;
    this.sedimentProperties = null;
  }
  
  public void addListener(SedimentListener listener) {
    synchronized (this.listeners) {
      this.listeners.add(listener);
    } 
  }
  
  public void removeListener(SedimentListener listener) {
    synchronized (this.listeners) {
      this.listeners.remove(listener);
    } 
  }
  
  public void setPropertiesIndex(int precision) {
    this.sedimentProperties.setPrecision(precision);
  }
  
  private SedimentSegmentSource createGradeScale(SedimentGradeScaleType scaleType) {
    // When the type already matches, the current scale is returned unchanged with no event, so
    // setting AGU_20 twice fires a single grade-scale event.
    if (this.gradeScale != null && this.gradeScale.getGradeScaleType().equals(scaleType))
      return this.gradeScale; 
    this.gradeScale = null;
    switch (scaleType) {
      case AGU_20:
        this.gradeScale = new AguGradeScale();
        break;
      case CUSTOM:
        this.gradeScale = new SedimentGradeScale();
        break;
      case SIMPLE_4:
        this.gradeScale = new SimpleGradeScale();
        break;
      // NONE and any type without its own case get a NoGradeScale.
      default:
        this.gradeScale = new NoGradeScale();
        break;
    } 
    // Listeners are told only after the field holds the new scale, so they receive the
    // replacement.
    notifyGradeScaleChanged();
    return this.gradeScale;
  }
  
  private SedimentTransport createTransportPotential(TransportPotentialMethod method) {
    if (this.transportPotential != null && this.transportPotential
      .getTransportPotentialMethod().equals(method))
      return this.transportPotential; 
    // The unit system is read before the old object is dropped, because each transport class is
    // built for that unit system.
    int i = this.basin.getUnitSystem();
    this.transportPotential = null;
    switch (method) {
      case ACKERS_WHITE:
        this.transportPotential = new AckersWhiteTransport(this, i);
        break;
      case ENGELUND_HANSEN:
        this.transportPotential = new EngelundHansenSedimentTransport(this, i);
        break;
      case LAURSEN_COPELAND:
        this.transportPotential = new LaursenCopelandPotential(this, i);
        break;
      case MEYER_PETER_MUELLER:
        this.transportPotential = new MeyerPeterMuellerTransport(this, i);
        break;
      case TOFFALETI:
        this.transportPotential = new ToffaletiSedimentTransport(this, i);
        break;
      case WILCOCK:
        this.transportPotential = new WilcockTransport(this, i);
        break;
      // YANG is served by SedimentLoadMethod.
      case YANG:
        this.transportPotential = new SedimentLoadMethod(this, i);
        break;
      // NONE, or any method without a case here, yields NoTransport.
      default:
        this.transportPotential = new NoTransport(this, i);
        break;
    } 
    notifyTransportPotentialChanged();
    return this.transportPotential;
  }
  
  private SedimentTransport createCohesivePotential(TransportPotentialMethod method) {
    if (this.cohesiveTransportPotential != null && this.cohesiveTransportPotential
      .getTransportPotentialMethod().equals(method))
      return this.cohesiveTransportPotential; 
    int i = this.basin.getUnitSystem();
    this.cohesiveTransportPotential = null;
    // Only KRONE_PARTHENAIDES has a cohesive class; any other method, even a non-cohesive one such
    // as ACKERS_WHITE, becomes NoTransport here.
    switch (method) {
      case KRONE_PARTHENAIDES:
        this.cohesiveTransportPotential = new CohesiveTransport(this, i);
        break;
      default:
        this.cohesiveTransportPotential = new NoTransport(this, i);
        break;
    } 
    notifyCohesivePotentialChanged();
    return this.cohesiveTransportPotential;
  }
  
  private SedimentSegmentSource copyGradeScale(SedimentSegmentSource source) {
    this.gradeScale = null;
    // Each cast relies on the source's reported type matching its concrete class, as the create
    // method guarantees for scales it built.
    SedimentGradeScaleType sedimentGradeScaleType = source.getGradeScaleType();
    switch (sedimentGradeScaleType) {
      case AGU_20:
        this.gradeScale = new AguGradeScale((AguGradeScale)source);
        break;
      case CUSTOM:
        this.gradeScale = new SedimentGradeScale((SedimentGradeScale)source);
        break;
      case SIMPLE_4:
        this.gradeScale = new SimpleGradeScale((SimpleGradeScale)source);
        break;
      default:
        this.gradeScale = new NoGradeScale();
        break;
    } 
    return this.gradeScale;
  }
  
  private SedimentTransport copyCohesivePotential(SedimentTransport source) {
    this.cohesiveTransportPotential = null;
    // A cohesive source is copied through its own copy constructor and bound to this manager; any
    // other method becomes a fresh NoTransport for this basin's unit system.
    switch (source.getTransportPotentialMethod()) {
      case KRONE_PARTHENAIDES:
        this.cohesiveTransportPotential = new CohesiveTransport((CohesiveTransport)source, this);
        break;
      default:
        this.cohesiveTransportPotential = new NoTransport(this, this.basin.getUnitSystem());
        break;
    } 
    return this.cohesiveTransportPotential;
  }
  
  private SedimentTransport copyTransportPotential(SedimentTransport source) {
    this.transportPotential = null;
    // Each concrete potential is copied through its own copy constructor, which receives this
    // manager as its new owner.
    switch (source.getTransportPotentialMethod()) {
      case ACKERS_WHITE:
        this.transportPotential = new AckersWhiteTransport((AckersWhiteTransport)source, this);
        break;
      case ENGELUND_HANSEN:
        this.transportPotential = new EngelundHansenSedimentTransport((EngelundHansenSedimentTransport)source, this);
        break;
      case LAURSEN_COPELAND:
        this.transportPotential = new LaursenCopelandPotential((LaursenCopelandPotential)source, this);
        break;
      case MEYER_PETER_MUELLER:
        this.transportPotential = new MeyerPeterMuellerTransport((MeyerPeterMuellerTransport)source, this);
        break;
      case TOFFALETI:
        this.transportPotential = new ToffaletiSedimentTransport((ToffaletiSedimentTransport)source, this);
        break;
      case WILCOCK:
        this.transportPotential = new WilcockTransport((WilcockTransport)source, this);
        break;
      case YANG:
        this.transportPotential = new SedimentLoadMethod((SedimentLoadMethod)source, this);
        break;
      default:
        this.transportPotential = new NoTransport(this, this.basin.getUnitSystem());
        break;
    } 
    return this.transportPotential;
  }
  
  public int validate() {
    // i adds one for each error reported here plus whatever getTotalCount and the component
    // validators return; warnings add nothing. Example: routing on, grade scale NONE, cohesive off
    // and transport NONE give one error, one warning and a result of 1.
    int i = 0;
    Object[] args = { this.basin.getName() };
    if (isRoutingEnabled()) {
      if (getGradeScale().getGradeScaleType().equals(SedimentGradeScaleType.NONE)) {
        ErrorProcessor.notifyError(43650, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      } else {
        // With a real grade scale, its getTotalCount is added instead of an error.
        i += getGradeScale().getTotalCount();
      } 
      if (isCohesiveEnabled())
        if (getCohesiveTransportPotential().getTransportPotentialMethod().equals(TransportPotentialMethod.NONE)) {
          ErrorProcessor.notifyError(43651, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        } else {
          i += getCohesiveTransportPotential().validate();
        }  
      if (getTransportPotential().getTransportPotentialMethod().equals(TransportPotentialMethod.NONE)) {
        ErrorProcessor.notifyError(43652, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      } else {
        i += getTransportPotential().validate();
      } 
    } 
    return i;
  }
  
  public void printSummary(PrintWriter writer) {
    writer.println();
    getGradeScale().printParameters(writer);
    writer.println("     Enable Sediment Routing: " + (
        isRoutingEnabled() ? "Yes" : "No"));
    if (isRoutingEnabled()) {
      getSedimentProperties().writeProperties(writer);
      writer.println("     Enable Cohesive Option: " + (
          isCohesiveEnabled() ? "Yes" : "No"));
    } 
    writer.println("     Fall Velocity Method: " + 
        getFallVelocityMethod());
    // Both transport summaries are written whether or not routing is on; this relies on both
    // potentials being non-null, which every constructor ensures.
    this.transportPotential.writeSummary(writer);
    this.cohesiveTransportPotential.writeSummary(writer);
  }
  
  public void readAttributes(List entries) {
    ParamValue value = new ParamValue();
    value.setParseMode(3);
    int i = entries.size();
    // A single pass over the list: each sub-reader receives the whole list and may mark later
    // entries processed, so the loop skips those when it reaches them.
    for (int j = 0; j < i; j++) {
      ParameterEntry parameterEntry = (ParameterEntry)entries.get(j);
      if (!parameterEntry.processed)
        if (parameterEntry.key.equalsIgnoreCase("SedimentGradeScale")) {
          // Enum valueOf is case-sensitive and throws IllegalArgumentException for an unknown
          // name, which aborts the rest of the read.
          setGradeScale(SedimentGradeScaleType.valueOf(parameterEntry.value));
          // The header entry is marked before loadRecords scans the list, so that reader finds it
          // already consumed.
          parameterEntry.processed = true;
          getGradeScale().loadRecords(entries);
        } else if (parameterEntry.key.equalsIgnoreCase("FallVelocityMethod")) {
          setFallVelocityMethod(FallVelocityMethod.valueOf(parameterEntry.value));
          parameterEntry.processed = true;
        } else if (parameterEntry.key.equalsIgnoreCase("EnableSedimentRouting")) {
          // Any value other than Yes, in any letter case, turns routing off.
          setRoutingEnabled(parameterEntry.value.equalsIgnoreCase("Yes"));
          parameterEntry.processed = true;
        } else if (parameterEntry.key.equalsIgnoreCase("EnableCohesiveOption")) {
          setCohesiveEnabled(parameterEntry.value.equalsIgnoreCase("Yes"));
          parameterEntry.processed = true;
        } else if (parameterEntry.key.equalsIgnoreCase("SedimentProperties")) {
          // Marked before readProperties runs, so the properties reader sees its header as already
          // consumed.
          parameterEntry.processed = true;
          getSedimentProperties().readProperties(entries);
        } else if (parameterEntry.key.equalsIgnoreCase("SedimentTransportPotential")) {
          // The method is switched first so that loadAttributes goes to the object that matches
          // the stored method name.
          setTransportPotential(parameterEntry.value);
          parameterEntry.processed = true;
          if (this.transportPotential != null)
            this.transportPotential.loadAttributes(entries); 
        } else if (parameterEntry.key.equalsIgnoreCase("CohesiveTransportPotential")) {
          setCohesiveTransportPotential(parameterEntry.value);
          parameterEntry.processed = true;
          if (this.cohesiveTransportPotential != null)
            this.cohesiveTransportPotential.loadAttributes(entries); 
        }  
    } 
  }
  
  public boolean isRoutingEnabled() {
    return this.routingEnabled;
  }
  
  public void setRoutingEnabled(boolean enabled) {
    // Setting the current value again is a no-op, with no event and no basin touch.
    if (this.routingEnabled == enabled)
      return; 
    this.routingEnabled = enabled;
    notifyRoutingChanged();
  }
  
  public SedimentSegmentSource getGradeScale() {
    return this.gradeScale;
  }
  
  public void setGradeScale(SedimentGradeScaleType scaleType) {
    if (this.gradeScale != null && this.gradeScale.getGradeScaleType().equals(scaleType))
      return; 
    this.gradeScale = createGradeScale(scaleType);
  }
  
  public SedimentProperties getSedimentProperties() {
    return this.sedimentProperties;
  }
  
  public boolean isCohesiveEnabled() {
    return this.cohesiveEnabled;
  }
  
  public void setCohesiveEnabled(boolean enabled) {
    if (this.cohesiveEnabled == enabled)
      return; 
    this.cohesiveEnabled = enabled;
    notifyCohesiveChanged();
  }
  
  public SedimentTransport getCohesiveTransportPotential() {
    return this.cohesiveTransportPotential;
  }
  
  /**
   * The name goes through Enum.valueOf, so it must match a constant exactly, and an unknown name
   * throws before anything changes.
   */
  public void setCohesiveTransportPotential(String methodName) {
    createCohesivePotential(TransportPotentialMethod.valueOf(methodName));
  }
  
  public void setCohesiveTransportPotential(TransportPotentialMethod method) {
    createCohesivePotential(method);
  }
  
  public SedimentTransport getTransportPotential() {
    return this.transportPotential;
  }
  
  public void setTransportPotential(String methodName) {
    createTransportPotential(TransportPotentialMethod.valueOf(methodName));
  }
  
  public void setTransportPotential(TransportPotentialMethod method) {
    createTransportPotential(method);
  }
  
  public FallVelocityMethod getFallVelocityMethod() {
    return this.fallVelocityMethod;
  }
  
  public void setFallVelocityMethod(FallVelocityMethod method) {
    // An unchanged method returns early, so no event fires and the basin is not touched.
    if (this.fallVelocityMethod.equals(method))
      return; 
    this.fallVelocityMethod = method;
    notifyFallVelocityChanged();
  }
  
  private void notifyTransportPotentialChanged() {
    // Each change notification first marks the basin as modified.
    this.basin.setTouched(true);
    List<SedimentListener> list;
    // Listeners are snapshotted under the lock and called outside it, so a callback may add or
    // remove listeners without disturbing this loop.
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onTransportPotentialChanged(this.transportPotential); 
  }
  
  private void notifyCohesivePotentialChanged() {
    this.basin.setTouched(true);
    List<SedimentListener> list;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onCohesivePotentialChanged(this.cohesiveTransportPotential); 
  }
  
  private void notifyGradeScaleChanged() {
    this.basin.setTouched(true);
    List<SedimentListener> list;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onGradeScaleChanged(this.gradeScale); 
  }
  
  private void notifyRoutingChanged() {
    this.basin.setTouched(true);
    List<SedimentListener> list;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onRoutingChanged(this.routingEnabled); 
  }
  
  private void notifyCohesiveChanged() {
    this.basin.setTouched(true);
    List<SedimentListener> list;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onCohesiveChanged(this.cohesiveEnabled); 
  }
  
  private void notifyFallVelocityChanged() {
    this.basin.setTouched(true);
    List<SedimentListener> list;
    synchronized (this.listeners) {
      list = new ArrayList(this.listeners);
    } 
    for (SedimentListener sedimentListener : list)
      sedimentListener.onFallVelocityChanged(this.fallVelocityMethod); 
  }
}
