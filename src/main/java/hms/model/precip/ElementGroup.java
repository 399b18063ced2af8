package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import ralmeZo.Util;

/**
 * A set of weighted gage members whose values are combined into one series.
 */

public class ElementGroup 
       extends AbstractSeriesMethod 
{


  /**
   * The group members.
   */
  private Vector elements;


  /**
   * The source of the gage data.
   */
  private hms.model.data.ElementGroup dataSource;

  /**
   * The adapters bound to each member.
   */
  private Vector bindings;

  /**
   * Constructor.
   ***********************************************************/

  public ElementGroup(String name, int precision, hms.model.data.ElementGroup source) 
  {
    super(name, precision);
    dataSource = source;

    elements = new Vector();
    bindings = new Vector();
  }

  /**
   * Copy constructor.
   ***********************************************************/

  public ElementGroup(ElementGroup group, hms.model.data.ElementGroup source)
  { 
    super(group);
    // Members are copied against the new data source. The bindings start empty because adapters
    // are only added in createElement.
    dataSource = source;
    elements = new Vector();
    bindings = new Vector();

    GroupMember e;
    GroupMember oElement;
    for (Enumeration i = group.elements.elements();
         i.hasMoreElements();) {

      oElement = (GroupMember)i.nextElement();
      e = new GroupMember(oElement, dataSource);
      if (e != null) {
	elements.add(e);
      }
    }
  }

  /**
   * Release the members and clear the vector.
   ***********************************************************/

  @Override
  public void clearListeners()
  {
    // Each member is released before the vector is emptied.
    int size = elements.size();
    for (int i = 0; i < size; i++) {
      ((GroupMember)elements.get(i)).release();
    }
    elements.clear();
  }

  /**
   * Set if the object or any of its nested objects has changed.
   *
   * @params boolean dirty
   ***********************************************************/

  @Override
  public void setDirty(boolean dirty)
  {
    // The dirty flag is pushed down to every member.
    this.dirty = dirty;
    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      ((GroupMember)i.nextElement()).setDirty(dirty);
    }
  }


  /**
   * Set all the data is valid or invalid.
   *
   * @params boolean valid
   ***********************************************************/

  @Override
  public void setValid(boolean valid)
  {
    this.valid = valid;
    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      ((GroupMember)i.nextElement()).setValid(valid);
    }
  }

  /**
   * Set the precision of this object and of all members.
   *
   * @params int precision
   ***********************************************************/

  @Override
  public synchronized void setPrecision(int precision)
  {
    // Members get the precision before the group itself does.
    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      ((GroupMember)i.nextElement()).setPrecision(precision);
    }
    super.setPrecision(precision);
  }

  /**
   * Scale the members by the given factor.
   *
   * @params double scale
   ***********************************************************/

  protected void scaleAll(double scale)
  {
    for (int i = 0; i < elements.size(); i++) {
      ((GroupMember)elements.get(i)).scale(scale);
    }
  }

  /**
   * Determine whether this object or any member is valid.
   *
   * @params String filename
   * @return boolean valid Returns true if valid.
   ***********************************************************/

  @Override
  public boolean isValid(String filename)
  {
    if (super.isValid(filename)) {
      return true;
    }

    // If the group itself is not valid, the first valid member makes it valid and sets the group's
    // flag.
    for (Enumeration i = elements.elements();
	 i.hasMoreElements(); ) {
      if (((GroupMember)i.nextElement()).isValid()) {
	valid = true;
	break;
      }
    }

    return valid;
  }

  /**
   * Determine whether the given time is earlier than the last change
   * of any gage.
   *
   * @params HecTime time
   * @return boolean Returns true if the data is out of date.
   ***********************************************************/

  @Override
  public boolean isValid(HecTime time)
  {
    boolean flag = super.isValid(time);
    if (flag) {
      return flag;
    }

    // Gages with no source are skipped. With no gages, or no gage changed after the time, the
    // result stays false.
    java.util.List _list = dataSource.getElements();
    for (int i = 0, size = _list.size(); i < size; i++) {
      hms.model.data.Gage gage
	= ((hms.model.data.Gage2)_list.get(i)).getSource();
      if (gage != null) {
	flag = time.lessThan(gage.getLastModified());
	if (flag) {
	  break;
        }
      } 
    }
    return flag;
  }

  /**
   * Return if the data has been adjusted. 
   ***********************************************************/

  @Override
  public boolean isDirty() {
    if (dirty) {
      return true;
    }

    // Once any member is dirty, the group flag is set and stays set until setDirty(false).
    for (Enumeration i = elements.elements();
	 i.hasMoreElements(); ) {
      if (((GroupMember)i.nextElement()).isDirty()) {
	dirty = true;
	break;
      }
    }
    return dirty;
  }


  /**
   * Find a member by its name.
   *
   * @params String name
   * @return the member, or null
   ***********************************************************/

  public synchronized GroupMember getElement(String name)
  {
    /**
     * Simple linear search.
     */

    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      GroupMember e = (GroupMember)i.nextElement();
      // Names are matched with the model collator, so matching follows its locale rules. The first
      // match wins.
      if (hms.model.data.ModelSettings.getCollator().equals(name,e.getName())) {
        return e;
      }
    }

    /**
     * Exit and return null if not found.
     */

    return null;
  }

  /**
   * Return the vector of members itself.
   ***********************************************************/

  public synchronized Vector getElements()
  {
      // This is the live vector. Changes made through it fire no events and create no bindings.
      return elements;
  }


  /** 
   * Return the component type.
   ***********************************************************/

  @Override
  public MeteorologicComponent getType() {
    return MeteorologicComponent.inverseDistancePrecipitation;
  }

  /** 
   * Create a new element. An empty name is replaced by the next
   * unused number.
   ***********************************************************/

  public synchronized GroupMember createElement(String name)
  {
    // The name must not be null. An empty name becomes the first unused number above the member
    // count: with members "1", "2" and "4", "4" is taken, so the name is "5".
    if (name.length() == 0) {
      int count = elements.size();
      String oName;
      while (getElement(oName = String.valueOf(++count)) != null);
      name = oName;
    }

    GroupMember p;
    p = new GroupMember(name, precision, dataSource);
    p.setGroupName(this.name);    
      
    if (p == null) {
      Object[] param = {name, this.name};
      ErrorProcessor.notifyError(20275,
				 param,
				 ErrorLevel.ERROR,
				 ErrorDestination.DISPLAYLIST);
    } 
    else {
      // The member is stored and bound before listeners are told, so they can already find it by
      // name.
      elements.add(p);
      bindings.add(new LinkChangeAdapter(this, p, this));
      fireElementAdded(p);
    }
    return p;
  }

  /** 
   * Remove a rain gage from the buffer of rain gages.
   ***********************************************************/

  public synchronized int removeElement(GroupMember e) {
    // Returns the number of remaining members, or -1 if e was not a member. Only the first binding
    // for e is detached.
    if (elements.remove(e)) {
      int size = bindings.size();
      LinkChangeAdapter lc;
      for (int i = 0; i < size; i++) {
	lc = (LinkChangeAdapter)bindings.get(i);
	if (lc.target.equals(e)) {
	  bindings.remove(lc);
	  lc.detach();
	  lc = null;
	  break;
	}
      }

      // Listeners are notified before the member is released.
      fireElementRemoved(e);
      e.release();
      e = null;
      return elements.size();

    }
    return -1;
  }

  /**
   * Set the value of the named member. Always returns 0.
   *
   * @params String name
   * @params String value
   ***********************************************************/

  public synchronized int setElementValue(String name, String value)
  {
    // Unknown names are ignored, and the result is 0 either way.
    GroupMember elem = getElement(name);

    /**
     * If it was found then update the value
     */

    if (elem != null) {
      elem.setValue(value);
      fireElementChanged(elem);
    }
    return 0;
  }

  /**
   * Count the problems found in the members and in their distances.
   ***********************************************************/

  @Override
  public int getOffset() {

    int offset = 0;

    // An empty group counts as one problem and skips the distance check.
    if ((elements == null)
	|| (elements.size() == 0)) {
      Object[] param = { name };
      ErrorProcessor.notifyError(20278, 
                                 param,
                                 ErrorLevel.ERROR, 
                                 ErrorDestination.DISPLAYLIST);
      return 1;
    }

    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      GroupMember e = (GroupMember)i.nextElement();
      // The offset is the sum of the members' validation counts plus the number of gages reported
      // by checkDistances.
      offset += e.validate();
    }

    /** 
     * Add the gages that lie too far from the first one.
     */

    offset += checkDistances();
    return offset;
  }

  /**
   * Get the position in the array of the value.
   ***********************************************************/

  @Override
  public int toIndex(double time)
  {
    return -1;
  }

  /** 
   * Compute the values of the rain gage for the given storm times.
   ***********************************************************/

  public int computeValues(double factor, boolean computeWeights)
  {
    GroupMember e;
    Enumeration i = elements.elements();

    // The base series is initialized before its start time is read.
    super.initialize();

    /** 
     * Set the current time.
     */

    HecTime atTime = new HecTime(cumulativeSeries.startTime());
    int sum = 0;
    for (int j = 0; j < this.count; j++) {
        // Every slot starts at this marker value. Slots still holding it after all gages have run
        // are counted as missing.
        values[j] = -3.4028234663852886E38;
    }

    // Normalize the weights before computing the series.

    if (normalizeWeights() != 0) {
      // If the weights cannot be normalized, no member is computed and -2 is returned.
      return -2;
    }

    /**
     * While there are still gages, compute them.
     */

    while (i.hasMoreElements()) {
        e = (GroupMember)i.nextElement();
	// The first nonzero result from a member is returned at once. The remaining members are not
	// computed, and the series is not written.
	if ((sum = e.compute(values, this.count, atTime)) != 0) {
	  return sum;
	}

	Thread.yield();
    }

    /**
     * Count the missing values; when computing weights, set them to zero.
     */

    int count = 0;
    // When computing weights, missing values become 0.0 and a note is issued. Otherwise any
    // missing value is an error: -1 is returned and nothing is written.
    if (computeWeights) {
        for (int j = 0; j < this.count; j++) {
	    if (values[j] == -3.4028234663852886E38) {
	         values[j] = 0.0;
		 count++;
	    }
        }

	/**
	 * Report a note for the values set to zero.
	 */

	if (count > 0) {
	  Object[] param = { Integer.toString(count), name };
	  ErrorProcessor.notifyError(20276, 
				     param,
				     ErrorLevel.NOTE, 
				     ErrorDestination.DISPLAYLIST);
	}
    } else {
        for (int j = 0; j < this.count; j++) {
	    if (values[j] == -3.4028234663852886E38)
	      count++;
        }
	if (count > 0) {
	  Object[] param = { Integer.toString(count), name };
	  ErrorProcessor.notifyError(20277, 
				     param,
				     ErrorLevel.ERROR, 
				     ErrorDestination.DISPLAYLIST);
	  return -1;
	}

    }
    /** 
     * Scale the positive values by the given factor.
     */
    
    if (factor != 1.0) {
        // Only positive values are scaled. With a factor of 1.1, 2.0 becomes 2.2, while 0.0 stays
        // 0.0.
        for (int j = 0; j < this.count; j++) {
	    if (values[j] > 0.0) {
	        values[j] *= factor;
	    }
        }
    }
    
    // After the series is written, the group and all members are marked invalid.
    int stat = super.writeSeries();
    setValid(false);
    return stat;
  }


  /**
   * Print the computed factors to the file
   *
   * @param out The writer to print to.
   ***********************************************************/

  @Override
  public synchronized int printReport(PrintWriter out)
  {
    // Reporting stops at the first nonzero error. The dirty flag is cleared only if every report
    // succeeds.
    int err = super.printReport(out);
    if (err != 0) {
      return err;
    }
    for (Enumeration i = elements.elements(); i.hasMoreElements(); ) {
      err = ((GroupMember)i.nextElement()).printReport(out);
      if (err != 0) {
	return err;
      }
    }
    setDirty(false);
    return 0;
  }

  /**
   * Returns 0 or -1. A zero total gives each member 1/count, so 4 members each get 0.25. Any other
   * total divides each weight by it: weights 2, 3 and 5 (total 10) become 0.2, 0.3 and 0.5.
   */
  private int normalizeWeights() {
      double total = 0.0;

      int count = 0;
      HecDouble data = new HecDouble();
      int size = elements.size();
      GroupMember gage;

      for (int i = 0; i < size; i++) {
        gage = ((GroupMember)elements.elementAt(i));
        total += gage.getWeight().getDoubleValue();
	count++;
      }

      if (count == 0) {
        Object[] param = {name};
        ErrorProcessor.notifyError(20278,
                                 param,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
	return -1;
      }

      // A negative weight total is rejected before any weight is changed.
      if (total < 0.0) {
        Object[] param = {name};
        ErrorProcessor.notifyError(20279,
                                 param,
                                 ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
	return -1;
      }

      /**
       * If all weights are zero, weight the members equally
       */

      if (total == 0.0) {
        data = new HecDouble();
        data.set(1.0);
	data.divide(count);
        for (int i = 0; i < size; i++) {
	  gage = ((GroupMember)elements.elementAt(i));
  	  gage.setWeight(data);
        }
      } 

      /**
       * Otherwise, normalize the data.
       */

      else if (total != 1.0) {
        for (int i = 0; i < size; i++) {
	  gage = ((GroupMember)elements.elementAt(i));
	  data.set(gage.getWeight().getValue());
	  data.divide(total);
	  gage.setWeight(data);
        }
      }
      return 0;
  }

  /**
   * Report the gages that lie farther than the limit from the first gage;
   * beyond the larger limit the report is an error.
   *
   * @return int The number of gages reported.
   ***********************************************************/

  private int checkDistances() {
    int number = 0;
    final double LIMIT3 = 200;
    // A gage farther than 75 from the first gage gets a warning, and farther than 200 gets an
    // error. For example, 120 warns and 250 errors. Both cases add one to the count.
    final double LIMIT = 75;
    double sumDistance = 0.0;
    double distance;

    GroupMember p;
    GroupMember p2;

    Enumeration elems = this.elements.elements();

    // The first member is the reference point, and every member, including the first, is measured
    // against it.
    p = (GroupMember)this.elements.firstElement();
    if (p == null) {
      return number;
    }
    double x0 = p.getX();
    double y0 = p.getY();
    double x2;
    double y2;
    double[] d = new double[1];
    while (elems.hasMoreElements()) {
      p2 = (GroupMember)elems.nextElement();
      x2 = p2.getX();
      y2 = p2.getY();
      Util.computeEarthDistance(x0, y0, x2, y2, d);
      distance = d[0];

      if (distance > LIMIT) {
        // The distance is formatted in the model locale with at most 4 fraction digits.
        NumberFormat format = NumberFormat.getNumberInstance(hms.model.data.ModelSettings.getLocale());
        format.setMaximumFractionDigits(4);
        Object[] param = {p.getName(), p2.getName(), 
			  this.name, 
			  format.format(distance)};
	if (distance > LIMIT3) { 
          ErrorProcessor.notifyError(20280, 
                                 param,
                                 ErrorLevel.ERROR, 
                                 ErrorDestination.DISPLAYLIST);
          number++;
	} else {
          ErrorProcessor.notifyError(20280, 
                                   param,
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
          number++;
        }
      }
    }

    return number;
  }

  /**************************************************
   * The following methods notify the listeners of member changes.
   **************************************************/

  protected void fireElementAdded(GroupMember element) {
    notifyStart();
    java.util.List _list;
    synchronized(listeners) {
      // Listeners are copied under the lock, and those that are not an ElementObserver are
      // skipped.
      _list = new java.util.ArrayList(listeners);
    }
    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        ((ElementObserver)i.next()).onConnect(element);
      } catch (ClassCastException e) {}
    }
  }

  protected void fireElementRemoved(GroupMember element) {
    notifyStart();
    java.util.List _list;
    synchronized(listeners) {
      _list = new java.util.ArrayList(listeners);
    }
    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        ((ElementObserver)i.next()).onDisconnect(element);
      } catch (ClassCastException e) {}
    }
  }

  protected void fireElementChanged(GroupMember element) {
    notifyStart();
    java.util.List _list;
    synchronized(listeners) {
      _list = new java.util.ArrayList(listeners);
    }
    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        ((ElementObserver)i.next()).onUpdate(element);
      } catch (ClassCastException e) {}
    }
  }

  protected void fireElementUpdated(GroupMember element) {
    notifyStart();
    java.util.List _list;
    synchronized(listeners) {
      _list = new java.util.ArrayList(listeners);
    }
    for (java.util.Iterator i = _list.iterator(); i.hasNext();) {
      try {
        ((ElementObserver)i.next()).onRemove(element);
      } catch (ClassCastException e) {}
    }
  }
}
