/*
 * Declares the contract for named data objects held by a CommonDataList. They load their data on
 * demand, copy from a DataStruct, track modified and loaded state, and receive change and lock
 * events.
 */
package hec.model;

import hec.event.AbstractDataListener;
import hec.event.DataChangeListener;
import hec.event.LockListener;

import java.io.Serializable;

public abstract interface DataObject extends DataChangeListener, LockListener, DataStruct, Serializable
{
	public String getName();
	public void setName(String name);
	public void setDescription(String desc);
	public boolean loadData();
	public boolean setDataList(CommonDataList dl);
	public CommonDataList getDataList();
	public void copyInto(DataStruct srcDS);
	public void addObserver(AbstractDataListener ml);
	public boolean isModified();
	public boolean isLoaded();
	public void setParent(DataObject parent);
	public void incrementRefCnt();
}
