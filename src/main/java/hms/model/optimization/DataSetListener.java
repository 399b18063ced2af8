package hms.model.optimization;

import hec.heclib.util.HecTime;

import java.util.List;

/**
 * An analysis computed over the results of a simulation run: its groups of elements, one for each
 * analysis point, and its state. Results views follow it through FilteredListenerBase.
 */
public interface DataSetListener
{
	String getName();
	String getRunName();
	String getBasinName();
	String getSourceName();
	/** the name of the run whose element set holds the results */
	String getSetName();
	HecTime getStartTime();
	/** the time the results were computed, which the inputs' changes are compared with */
	HecTime getTime();
	boolean isActive();
	boolean isEnabled();
	int setEnabled(boolean enabled);
	boolean isComputed();
	boolean hasData();
	boolean supportsPeak();
	List getGroups();
	List getElements();
	AnalysisComponent getGroup(String name);
	AnalysisComponent getAccessGroup(String name);
	/** A group (or an element of it) changed; computed tells whether its results stand. */
	void notifyChanged(String groupName, String elementName, boolean computed);
	void invalidate();
	void setDirty(boolean dirty);
	void setValue(String value);
	int deleteDssRecords();
	void clearExecutionTimes();
	/** When the results were last computed. */
	HecTime getExecutionTime();
	void addListener(FilteredListenerBase listener);
	void removeListener(FilteredListenerBase listener);
}
