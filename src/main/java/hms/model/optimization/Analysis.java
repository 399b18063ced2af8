/*
 * Abstract base for a named analysis that owns a list of AnalysisComponent children and a list of
 * ModelObserver2 listeners. Subclasses supply compute, reset, the output kind and the DSS
 * pathname, and readRecords and deleteDssRecords work against the model's DSS file. Renaming,
 * relabelling and adding or removing children go through touch, which stamps lastModified and
 * marks the analysis up to date only while trackChanges is on. Every change is broadcast from a
 * snapshot of the listeners copied under that list's lock. The computed and up-to-date queries are
 * true when the analysis flag or any child's flag is true.
 */
package hms.model.optimization;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class Analysis
        implements Comparable {
 protected String name;
 protected String sourceName;
 protected String description = "";
 protected boolean upToDate;
 protected boolean computed;

 protected String dssPath;
 /// Indicates component last modified
 protected HecTime lastModified = new HecTime(0);
 /// Whether modifications are tracked
 protected boolean trackChanges = false;
 /**
  * Owned components, matched by name with the model collator in findChild and removeChild.
  */
 protected List children;
 /**
  * Guarded by synchronizing on the list itself; notifiers copy it first, so callbacks run outside
  * the lock and may add or remove listeners without breaking the loop.
  */
 protected List listeners = new ArrayList();

 public Analysis(String title)
 {
  this.name = title;
  this.sourceName = new String();
  this.upToDate = true;
  this.computed = true;

  children = new ArrayList();
 }

 public Analysis(Analysis original, String title)
 {
  this.name = new String(title);
  // Only sourceName is taken from original; children start empty and the description and flags are
  // not copied.
  this.sourceName = new String(original.sourceName);
  this.upToDate = true;
  this.computed = true;

  children = new Vector();
 }


 @Override
 public int compareTo(Object o)
 {
  // A non-Analysis argument throws ClassCastException; names are ordered by the model collator, so
  // sorting follows its rules rather than raw character codes.
  Analysis other = (Analysis)o;

  String thisName = getName();
  String otherName = other.getName();

  return ModelSettings.getCollator().compare(thisName, otherName);
 }

 public abstract void reset();

 public abstract void compute();

 public abstract String buildDssPath();

 public abstract int getSize();


 public void clearAll()
 {
  AnalysisComponent child = null;
  int i = 0;
  // Each child is cleared before the list is emptied, then the listeners are detached from a
  // snapshot and the list is emptied last.
  for (i = 0; i < children.size(); i++) {
   child = (AnalysisComponent)children.get(i);
   child.clear();
  }
  children.clear();

  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.detach();
  }
  synchronized(listeners) {
   listeners.clear();
  }
 }

/**
  Access the DSS pathname associated with the output of this analysis.
**/
 public String getDssPath()
 { return dssPath;
 }

/**
  Reads the records for the DSS pathname, building the pathname first if needed.
**/
 public List readRecords()
 {
  List buffer = null;
  // buildDssPath is invoked only when no path is set yet; records are read only if dssPath is then
  // non-null and non-empty, otherwise the method returns null.
  if (dssPath == null)
   buildDssPath();

  if (dssPath != null  &&  dssPath.length() > 0)
   buffer = HmsUtil.readLines(ModelSettings.getDssFileName(), dssPath);
  return buffer;
 }

 public abstract ElementKind getOutput();

 public boolean isComputed()
 {
  // True as soon as this flag or the first computed child is found; false only when all are false,
  // including when there are no children.
  if (computed)
   return true;

  Iterator it = children.iterator();
  while (it.hasNext()) {
   AnalysisComponent child = (AnalysisComponent)it.next();
   if (child.isComputed())
    return true;
  }

  return false;
 }

 public boolean isUpToDate()
 {
  if (upToDate)
   return true;

  Iterator it = children.iterator();
  while (it.hasNext()) {
   AnalysisComponent child = (AnalysisComponent)it.next();
   if (child.isUpToDate())
    return true;
  }

  return false;
 }

 public String getName()
 {
  return name;
 }

 public String getDescription()
 {
  return description;
 }

 public void setDescription(String text)
 {
  description = text;
 }

 public String getSourceName()
 {
  return sourceName;
 }

 public void setTrackChanges(boolean value)
 { this.trackChanges = value;
 }

 public void setUpToDate(boolean value)
 {
  // With trackChanges off this is a no-op, so the flag keeps its value.
  if (trackChanges) {
   this.upToDate = value;
  }
 }

 public void setComputed(String title, boolean value)
 {
  this.computed = value;
  fireComputedChanged(title, value);
 }

 protected void touch()
 {
  // Does nothing unless trackChanges is on, so untracked analyses keep their old timestamp.
  if (trackChanges) {
   lastModified.setCurrent();
   setUpToDate(true);
  }
 }

 public void setName(String name)
 {
  // Listeners are told before the field changes, so during the callback getName still returns the
  // old name.
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(this.listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onTitleChanged(name);
  }
  this.name = name;
  touch();
 }

 public void setSourceName(String sourceName)
 {
  // An unchanged label under the collator sends no notification and does not touch; if either
  // value is null the change always goes through.
  if (this.sourceName != null  &&  sourceName != null  &&
      ModelSettings.getCollator().compare(this.sourceName, sourceName) == 0)
   return;

  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(this.listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onLabelChanged(sourceName);
  }
  this.sourceName = sourceName;
  touch();
 }

 protected void addChild(AnalysisComponent child)
 {
  children.add(child);
  onChildAdded(child);
 }

 public AnalysisComponent findChild(String name)
 {
  AnalysisComponent child = null;

  int i = 0;
  int count = children.size();

  boolean found = false;

  // The first child whose name compares equal wins; when none matches the loop leaves the last
  // child in the variable, so it is reset to null below.
  for (i = 0; i < count; i++) {
   child = (AnalysisComponent)children.get(i);
   if (ModelSettings.getCollator().compare(name, child.getName()) == 0) {
    found = true;
    break;
   }
  }

  if (!found)
   child = null;

  return child;
 }

 /** Checks the points before a compute; each reports its own problems. Returns their number. */
 public int check()
 {
  // Sums countErrors over every child; zero means no errors reported, including when there are no
  // children.
  int errors = 0;
  for (int i = 0; i < children.size(); i++) {
   errors += ((AnalysisComponent)children.get(i)).countErrors();
  }
  return errors;
 }

 public List getChildren()
 {
  return children;
 }

 public AnalysisComponent removeChild(String name)
 {
  AnalysisComponent child = null;

  boolean found = false;
  int i = 0;
  int count = children.size();
  for (i = 0; i < count; i++) {
   child = (AnalysisComponent)children.get(i);
   if (ModelSettings.getCollator().compare(name, child.getName()) == 0) {
    found = true;
    break;
   }
  }

  if (found) {
   children.remove(child);
   onChildRemoved(child);
  }
  else
   child = null;

  return child;
 }

 public abstract void configure(String path,
                                String title,
                                String filename);

 public abstract int getTypeCode();

 protected int deleteDssRecords(String pattern)
 {
  HecDataManager dssFile = new HecDataManager();
  Vector list = new Vector();
  int i = 0;
  int count = 0;
  // Every path matching pattern is searched, and the filtered list is deleted in one call; the
  // count returned is what that delete reports, and both handles are released with done() first.
  dssFile.searchDSSPaths("", "", "", "", "", pattern, list);
  count = list.size();
  String path = null;

// Keep only the records of type 100
  Vector paths = new Vector();
  for (i = 0; i < count; i++) {
   path = (String)list.elementAt(i);
   if (dssFile.recordType(path) == 100)
    paths.add(path);
   }

  HecDSSUtilities dss = new HecDSSUtilities();
  dss.setDSSFileName(dssFile.DSSFileName());
  count = dss.delete(paths);
  dss.done();
  dssFile.done();
  dss = null;
  dssFile = null;
  return count;
 }

/**
 * Prints the analysis name, type and last modified date and time to a PrintWriter.
**/
 public void printSummary(PrintWriter out)
 {
  out.println("Analysis: " + name);
  out.println("     Analysis Type: " + getOutput());
  if (description.length() > 0)
   out.println("     Description: " + description);

  // An undefined timestamp is stamped now only if trackChanges is on; otherwise the undefined time
  // is still converted and printed.
  if (!lastModified.isDefined())
   touch();

  HecTime standardTime = HmsUtil.toStandardTime(lastModified);
  out.println("     Last Modified Date: " + standardTime.date());
  out.println("     Last Modified Time: " + standardTime.time());
 }

/**
 * Read attributes from list of additional descriptive data
**/
 public void readAttributes(List attributes)
 {
  int i = 0;
  int count = attributes.size();
  ParameterEntry entry = null;
  HecTime baseModifiedDate = new HecTime(0);

  // Keys match ignoring case, a later duplicate overwrites an earlier one, and matched entries are
  // flagged processed while others stay untouched for other readers.
  for (i = 0; i < count; i++) {
   entry = (ParameterEntry)attributes.get(i);
   if (entry.key.equalsIgnoreCase("LastModifiedDate")) {
    baseModifiedDate.setDate(entry.value);
    entry.processed = true;
   }
   else if (entry.key.equalsIgnoreCase("LastModifiedTime")) {
    baseModifiedDate.setTime(entry.value);
    entry.processed = true;
   }
   else if (entry.key.equalsIgnoreCase("Description")) {
    description = entry.value;
    entry.processed = true;
   }
  }

  if (baseModifiedDate.isDefined()) {
   // Stored times are converted to local time here, mirroring printSummary's conversion to
   // standard time.
   HecTime modifiedDate = HmsUtil.toLocalTime(baseModifiedDate);
   setLastModified(modifiedDate);
  }
 }

 public HecTime getLastModified()
 {
  return lastModified;
 }

 protected void setLastModified(HecTime time)
 {
  // An equal time is ignored; otherwise the existing HecTime object is updated in place rather
  // than replaced.
  if (lastModified != null  &&  time != null  &&  lastModified.equalTo(time))
   return;

  setUpToDate(true);
  lastModified.set(time);
 }

 public static ElementKind forName(String name)
 {
  return ElementKind.fromName(name);
 }

 public void addListener(ModelObserver2 observer)
 {
  synchronized(listeners) {
   listeners.add(observer);
  }
 }

 public void removeListener(ModelObserver2 observer)
 {
  synchronized(listeners) {
   listeners.remove(observer);
  }
 }

 protected void fireProgress(int current,
                             int total)
 {
  // The division is in double, so 3 of 12 gives 25.0, and a total of zero yields Infinity or NaN
  // instead of an exception.
  double percent = 100. * current/ (double)total;
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onValueChanged(percent, current);
  }
 }

 protected void fireUpToDateChanged(boolean upToDate)
 {
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onEnabledChanged(upToDate);
  }
 }

 public void fireComputedChanged(String title, boolean computed)
 {
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onTextChanged(title, computed);
  }
 }

 private void onChildAdded(AnalysisComponent child)
 {
  // Adding a child stamps the change and reports computed as true under the child's name before
  // listeners receive onItemAdded.
  touch();
  setComputed(child.getName(), true);
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onItemAdded(child);
  }
 }

 private void onChildRemoved(AnalysisComponent child)
 {
  touch();
  setComputed(child.getName(), true);
  List buffer = null;
  synchronized(listeners) {
   buffer = new ArrayList(listeners);
  }
  ModelObserver2 listener = null;
  for (int i = 0; i < buffer.size(); i++) {
   listener = (ModelObserver2)buffer.get(i);
   listener.onItemRemoved(child);
  }
 }
}
