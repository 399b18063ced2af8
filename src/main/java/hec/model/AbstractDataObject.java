package hec.model;

import hec.event.AbstractDataListener;
import hec.io.AsciiSerializable;
import hec.lang.DataObjectReference;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Abstract extension of NamedType class which implements the DataObject methods. Its main function is to provide for a hierarchical
 * class structure for useful data objects so that certain recurring operations need to be specified only once
 * (at each level of the hierarchy).
 */
public abstract class AbstractDataObject extends NamedType implements AsciiSerializable, DataObject
{
  	/*
  	 * A unique identifier is associated with most DataObjects.  This Id is only unique for a given
  	 * type of DataObject.
  	 */
  	protected long  _id = Long.MIN_VALUE;

  	protected transient CommonDataList _dataList = null;

  	/*
  	 *  References to other objects, loaded on demand.
  	 */
  	protected Vector _objRefs = null; // DataObjectReference objects

  	protected transient boolean _loaded = false;

  	protected transient Vector _observerList = null;
	protected transient boolean _outOfDateData = false;
	protected transient boolean _isLocked = false;
	
	/** 
	 *  The DataObject owner. 
	 */
	protected transient DataObject _parent = null;
	/**
	 * Transient, so the count is not kept across serialization.
	 */
	transient int refCount = 0;


  	public long getId()
  	{
		return _id;
  	}

	/**
	 * Always returns true. Passing null detaches the list, after which setModified no longer
	 * reaches any list.
	 */
	public boolean setDataList(CommonDataList dataList)
	{
		_dataList = dataList;
		return true;
	}

	public CommonDataList getDataList()
	{
		return _dataList;
	}

	public boolean loadData()
	{
		// A loaded object returns at once without touching its references.
		if ( _loaded == true )
		{
			return true;
		}

		DataObjectReference ref;

		if ( _objRefs != null )
		{
			for ( int i=0; i<_objRefs.size(); i++ )
			{
				ref = (DataObjectReference)_objRefs.elementAt(i);
				if ( ref != null && ref.isLoadable() )
				{
					// A reference that fails to load is marked not loadable, so later calls skip
					// it. The method still returns true.
					if ( ref.loadObjectRef(this) == false )
					{
						ref.setLoadable(false);
					}
				}
			}
		}

		_outOfDateData = false;
		return true;
	}


	public void addObserver(AbstractDataListener o)
	{
		if ( _observerList == null )
		{
			_observerList = new Vector();
		}

		// Vector.contains uses equals, so an observer equal to one already present is not added
		// twice.
		if ( _observerList.contains(o) )
		{
			return;
		}
		_observerList.addElement(o);
	}


	public boolean isLoaded()
	{
		return _loaded;
	}
    

	public void setName(String name)
	{
		super.setName(name);

		if (_objRefs == null)
			return;
		for (int ii = 0; ii < _objRefs.size(); ii++)
		{

			// Each reference is loaded before getObject so there is a target to rename. This keeps
			// referenced objects named like this one.
			DataObjectReference dor = (DataObjectReference) _objRefs.elementAt(ii);
			dor.loadObjectRef(this);
			DataObject pg = (DataObject) dor.getObject();
			pg.setName(name);
		}

	}

	public void setDescription(String description)
	{
		super.setDescription(description);

		if (_objRefs == null)
			return;
		for (int ii = 0; ii < _objRefs.size(); ii++)
		{
			DataObjectReference dor = (DataObjectReference) _objRefs.elementAt(ii);
			// Same as setName: load each reference, then copy the description to its object.
			dor.loadObjectRef(this);
			DataObject pg = (DataObject) dor.getObject();
			pg.setDescription(description);
		}

	}

	
	public void setParent(DataObject parent)
	{
		_parent = parent;
	}

	public void incrementRefCnt()
	{
		refCount++;
	}

	public void setModified( boolean m )
	{
		super.setModified(m);
		// Only setting the flag to true reaches the data list. Clearing it, or ignoring modified
		// events, leaves the list's flag as it was.
		if(m && _dataList != null)
		{
			if(! (this.getIgnoreModifiedEvents() ) )
				_dataList.setModified(m);
		}
	}


	/**
	 * Reflection reads the field directly. Fields it cannot access fall back to the superclass.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException ex)
		{
			return super.getFieldObject(field);
		}
	}


	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException ex)
		{
			return super.setFieldObject(field, value);
		}
		catch (IllegalArgumentException ex)
		{
			return super.setFieldObject(field, value);
		}
	}

}
