package hec.model;

import hec.data.tx.DescriptionTx;

import java.io.BufferedReader;
import java.lang.reflect.Field;

/**
 * TSRecordProxy is a surrogate for TSRecord objects which are contained
 * in a TSDataSet.  You can use it as a spec for a data set when the dataset
 * does not exist yet.
 *
 */
public class TSRecordProxy extends TSRecordImpl
{
  TSLocation tsLocation = null;
  TSLocation2 tsLocation2 = null;
  boolean useOutputDataSet = false;
  String sourceName = null;
  double scale = 1.0;

  // resolved lazily, not serialized
  transient ITSDataSet dataSet = null;
  transient TSRecord record = null;
  DescriptionTx description = null;

  boolean dirty = false;

  // If not null, this will be displayed instead of the TSRecord name
  transient String displayName = null;


  @Override
public String toString()
  {
    return (displayName != null) ? displayName : getName();
  }

  @Override
public synchronized Object clone()
  {
    // Only references are copied, so the clone shares dataSet, record and description with this
    // proxy. displayName is not assigned here.
    TSRecordProxy proxy = (TSRecordProxy)super.clone();
    proxy.tsLocation = this.tsLocation;
    proxy.tsLocation2 = this.tsLocation2;
    proxy.useOutputDataSet = this.useOutputDataSet;
    proxy.sourceName = this.sourceName;
    proxy.scale = this.scale;
    proxy.dataSet = this.dataSet;
    proxy.record = this.record;
    proxy.description = this.description;
    proxy.dirty = this.dirty;

    return proxy;
  }

  /**
   * Forward the call to the real TSRecord contained in the
   * data set
   *
   * @param reader the reader containing the data
   */
  @Override
public boolean readData(BufferedReader reader)
  {
    // The record is resolved on first use. If no data set or record is found, false is returned
    // and the reader is left unread.
    if(record == null)
      if(!resolveRecord())
        return false;
    return record.readData(reader);
  }

  @Override
public Object getFieldObject(Field f)
  {
    try
    {
      return f.get(this);
    }
    catch(IllegalAccessException iae)
    {
      return super.getFieldObject(f);
    }
  }

  @Override
public boolean setFieldObject(Field f, Object obj)
  {
    try
    {
      // An empty string is ignored but reported as success, so the field keeps its previous value.
      if(obj instanceof String && ((String) obj).length() < 1)
        return true;
      f.set(this, obj);
      return true;
    }
    catch(IllegalAccessException iae)
    {
      // Fields this class cannot access, or values of the wrong type, are handed to the
      // superclass.
      return super.setFieldObject(f, obj);
    }
    catch(IllegalArgumentException iae)
    {

      return super.setFieldObject(f, obj);
    }
  }

  /**
   * resolveRecord is the load-on-demand mechanism for the object.
   * it finds the data source and gets the record from it.
   * @return <boolean> true if record has been found
   */
  private boolean resolveRecord()
  {
    // The data set is cached once found. tsLocation is consulted before tsLocation2.
    if(dataSet == null)
    {
      // if old model
      if(tsLocation != null)
        dataSet = tsLocation.getTSDataSet(!useOutputDataSet);
      else
        // if new model
        if(tsLocation2 != null)
          dataSet = tsLocation2.getITSDataSet(!useOutputDataSet);

      // if still null give up
      if(dataSet == null)
        return false;
    }

    // A _varId of Integer.MIN_VALUE selects lookup by _paramName instead of by variable id.
    if (_varId != Integer.MIN_VALUE)
    {
      record = dataSet.getTSRecord(_name, _varId);
    }
    else
    {
      record = dataSet.getTSRecord(_name, _paramName);
    }

    // false unless record found
    if(record == null)
      return false;
    else
      return true;
  }
}
