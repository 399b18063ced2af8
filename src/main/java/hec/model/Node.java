package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.util.Vector;

/**
 * A named object with a geographic location, an optional stream
 * position and a set of time series records.
 */

public class Node extends NamedType implements TSLocation, TSLocation2
{
	protected TsRecordContainer _manager;
	protected Vector _tsrecordVector = new Vector();
	protected WorldPt _location = new WorldPt();
	/**
	 * -1 means the node does not touch any stream.
	 */
	protected int _streamIndex = -1;
	protected transient StreamElement _stream = null;
	/**
	 * Kept because _stream is transient and would otherwise be lost on serialization.
	 */
	protected String _streamName = ""; // to serialize the _stream name
	/**
	 * NEGATIVE_INFINITY marks that no station has been set.
	 */
	protected double _station = Double.NEGATIVE_INFINITY; 
    protected double _streamCoord = Double.NEGATIVE_INFINITY;
    			
	public Node()
	{
		super();
	}

	/**
	 * Stream the node intersects
	 *
	 * @return index in list of streams if	intersect
	 * return -1 if does not touch
	 */
	public int getStreamIndex()
	{
		return _streamIndex;
	}


	/**
	 * Stream the node is near, if does not touch (ie near end of stream)
	 *
	 * @return station distance
	 * return NEGATIVE_INFINITY if does not touch
	 */
	public double getStreamStation()
	{
		return _station;
	}


	/**
	 * Returns the time series data set that is either input or output of this object. All timeseries
	 * records of this object are selected from the corresponding time series.
	 *
	 * @param bInput is a boolean indicating input or output
	 */
	public hec.model.ITSDataSet getITSDataSet(boolean bInput)
	{
		return getTSDataSet(bInput);
	}

	/**
	 * Returns the time series data set that is either input or output of this object. All timeseries
	 * records of this object are selected from the corresponding time series.
	 *
	 * @param bInput is a boolean indicating input or output
	 */
	public hec.model.TSDataSet getTSDataSet(boolean bInput)
	{
		// _manager must be set. The returned data set is cast to TSDataSet.
		if (bInput)
		{
    		return (TSDataSet) _manager.getInputITSDataSet();
    	}
    	else
    	{
    		return (TSDataSet) _manager.getOutputITSDataSet();
    	}
	}

	public void setName(String newName)
	{
		// If setName runs during the superclass constructor, field initializers have not run yet,
		// so the vector is still null and there are no records to rename.
		if (_tsrecordVector == null)  // we are init
		{
			super.setName(newName);
			return;
		}

		String oldName = getName();
		int ix;
		// rename the time series records that contain the old name
		for (int i = 0; i < _tsrecordVector.size(); i++)
		{
			TSRecordProxy r = (TSRecordProxy) _tsrecordVector.elementAt(i);
			if (r != null)
			{
				String s = r.getName();

				// Only the first occurrence is replaced. For example,
				// renaming "A" to "B" turns record "XA-FLOW" into "XB-FLOW".
				if ((ix = s.indexOf(oldName)) >= 0) // change those tsrecords with oldName
				{
					r.setName(s.substring(0, ix) + newName + s.substring(ix + oldName.length()));
				}
			}
		}
		super.setName(newName);
	}

  public Object getFieldObject(java.lang.reflect.Field field) {
    try {
      return field.get(this);
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    return super.getFieldObject(field);
  }

  public boolean setFieldObject(java.lang.reflect.Field field, Object value) {
    try {
      field.set(this,value);
      return true;
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    catch (IllegalArgumentException ex1) {
      //do not have to handle
    }
    return super.setFieldObject(field, value);
  }


}
