package hec.map.streamAlignment;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.RMAIO;

/**
 * drawing property source for stream alignments.
 *
 * You should use the factory method to access this class to ensure only one
 * instance of this class is used.
 *
 * when adding new properties, update the read and write methods. 
 *
 */
public class StreamAlignmentDrwPro 
	implements StreamAlignmentProps, Serializable, Cloneable
	{

	/**
	 * Static, so every instance shares one list, and each constructor call appends another default
	 * entry to it.
	 */
	protected static List _dataList = new ArrayList();
	
	/**
	 * one instance of the class is used for all drawing properties
	 */
	private static StreamAlignmentProps instance = null;
	
	/**
	 * the name of the draw prop to instantiate
	 * default is StreamAlignmentDrwPro
	 */
	private static String drawPropClassname = StreamAlignmentDrwPro.class.getName();
	
	protected int _mapScale = -1;

	
	/**
	 * set the name of the class that getInstance() instantiates.  The name
	 * must refer to an implementation of StreamAlignmentProps and have a 
	 * default constructor.  A null or empty name selects StreamAlignmentDrwPro.
	 */
	static public void setDrawPropClassname(String className) {
		if(className == null || className.length() == 0)
			drawPropClassname = StreamAlignmentDrwPro.class.getName();
		else drawPropClassname = className;	
	}
	
	/**
	 * Builds the shared instance on first call from drawPropClassname. A missing class returns
	 * null and leaves instance unset, so a later call tries again. An instantiation or access
	 * failure, or a class that is not a StreamAlignmentProps, falls back to StreamAlignmentDrwPro.
	 */
	static public StreamAlignmentProps getInstance() {
		if (instance == null) {
			System.out.println("getInstance:drawPropClassname="+drawPropClassname);
			
			Class c = null;
			Object o = null;
			try {
				c = Class.forName(drawPropClassname);
				o = c.newInstance();
			} catch(ClassNotFoundException ex) {
				System.out.println("StreamAlignmentProps.getInstance:ClassNotFoundException occurred "+ex);
				return null;
			} catch(InstantiationException ex) {
				System.out.println("StreamAlignmentProps.getInstance:InstantiationException occurred "+ex);
			} catch(IllegalAccessException ex) {
				System.out.println("StreamAlignmentProps.getInstance:IllegalAccessException occurred "+ex);
			}
			if(o instanceof StreamAlignmentProps)
				instance = (StreamAlignmentProps)o;
			else
				instance = new StreamAlignmentDrwPro();
			
			
		}
		return instance;
	}
	/**
	 * Keeps the list non-empty once an instance exists, since getDrawingProperties() reads the
	 * last entry.
	 */
	private StreamAlignmentDrwPro() {
		//force at least one object to exist
		StreamAlignmentDPData data = new StreamAlignmentDPData();
		_dataList.add(data);
	}
	
	/**
	 * read the properties from an input stream.  The file format is 
	 * a formal list of data items.
	 */
	public void read(BufferedReader fin) throws IOException	{
		String oneLine;
		StreamAlignmentDPData data = null;
		
		// Clearing first means the stream replaces every entry, including the constructor's
		// default. A stream with no property lines leaves the list empty.
		_dataList.clear();
		// Unprefixed lines parse as scale -1, which differs from 0, so the first such line opens a
		// new entry.
		int currentScale = 0;

		while ((oneLine=(fin.readLine())) != null && 
				oneLine.indexOf("StreamAlignDrawPropEnd") < 0) {
			// For example, "24000.streamWidth=3" gives scale 24000, type streamWidth and param 3,
			// while "drawTics=true" gives scale -1.
			String prefix = RMAIO.getType(oneLine, "=");
			String scale;
			String type;
			if(prefix.indexOf(".") > -1) {
				scale = RMAIO.getType(prefix, ".");
				type = RMAIO.getParam(prefix, ".");
			} else {
				type = prefix;
				scale = "-1";
			}
			String param = RMAIO.getParam(oneLine, "=");
			int iScale = RMAIO.parseInt(scale, -1);

			// A new entry opens whenever the scale changes, so lines of one scale must be
			// contiguous. A scale that reappears later gets a second entry. Scale 0 is stored as
			// -1.
			if(iScale != currentScale) {
				if(iScale == 0) iScale = -1;
				data = new StreamAlignmentDPData(iScale);
				_dataList.add(data);
				currentScale = iScale;
			}
		
			
			// Unknown keys are ignored. Booleans are true only for "true" in any case. Malformed
			// integers throw NumberFormatException.
			if (type.compareTo("drawTicLabels") == 0)	{
				data.setDrawTicLabels(
						("true".equalsIgnoreCase(param)) ? true : false);
			} else if (type.compareTo("drawTics") == 0)	{
				data.setDrawTics(
						("true".equalsIgnoreCase(param)) ? true : false);
			} else if (type.compareTo("showStreamName") == 0)	{
				data.setShowStreamName(
						("true".equalsIgnoreCase(param)) ? true : false);
			} else if (type.compareTo("streamWidth") == 0)	{
				data.setStreamWidth(new Integer(param).intValue());
			} else if (type.compareTo("ticLength") == 0)	{
				data.setTicLength(new Integer(param).intValue());
			} else if (type.compareTo("majorTicLength") == 0)	{
				data.setMajorTicLength(new Integer(param).intValue());
			} else if (type.compareTo("streamColor") == 0)	{
				// Colours are the packed int from Color.getRGB(). new Color(int) keeps only the
				// RGB bits, so alpha always comes back opaque.
				int i;
					i = Integer.parseInt(param);
				data.setStreamColor(new Color(i));
			} else if (type.compareTo("nodeColor") == 0)	{
				data.setNodeColor(new Color(Integer.parseInt(param)));				
			} else if (type.compareTo("nodeOutlineColor") == 0)	{
				data.setNodeOutlineColor(new Color(Integer.parseInt(param)));				
			} else if (type.compareTo("drawNodes") == 0)	{
				data.setDrawNodes(("true".equalsIgnoreCase(param)));				
			} else if (type.compareTo("nodeWidth") == 0)	{
				data.setNodeWidth(Integer.parseInt(param));				
			} else if (type.compareTo("junctionColor") == 0)	{
				data.setJunctionColor(new Color(Integer.parseInt(param)));
			} else if (type.compareTo("drawJunctions") == 0)	{
				data.setDrawJunctions(("true".equalsIgnoreCase(param)));
			} else if (type.compareTo("junctionWidth") == 0)	{
				data.setJunctionWidth(Integer.parseInt(param));
			}
		}

		// the data is not necessarily sorted now, do a sort 
		Collections.sort(_dataList);
	}

	/**
	 * write the properties to an output stream.
	 */
	public void write(BufferedWriter fout) {
		RMAIO.fout(fout, "StreamAlignDrawPropBegin");
		int i;
		
		// Entries are written from last to first, reversing list order.
		for(i = _dataList.size() - 1; i >= 0; --i) {
			writeDrawProperties(fout, (StreamAlignmentDPData)_dataList.get(i));		
		}	
		RMAIO.fout(fout, "StreamAlignDrawPropEnd");
	}
	
	private void writeDrawProperties(BufferedWriter fout, 
			StreamAlignmentDPData dp) {
		int i = dp.getMapScale();
		String scale="";
		String preface="";
		// Only scales above 1 get a prefix; 24000 writes "24000.drawTics=true". Scales of 1 or
		// less are written bare and read back as -1.
		if(i > 1) {
			scale=String.valueOf(i);
			preface = scale+".";
		}
				
		RMAIO.fout(fout, preface+"drawTicLabels="+
				new Boolean(dp.isDrawTicLabels()).toString());
		RMAIO.fout(fout, preface+"drawTics="+
				new Boolean(dp.isDrawTics()).toString());
		RMAIO.fout(fout, preface+"showStreamName="+
				new Boolean(dp.isShowStreamName()).toString());
		RMAIO.fout(fout, preface+"streamWidth="+
				new Integer(dp.getStreamWidth()).toString());
		RMAIO.fout(fout, preface+"ticLength="+
				new Integer(dp.getTicLength()).toString());
		RMAIO.fout(fout, preface+"majorTicLength="+
				new Integer(dp.getMajorTicLength()).toString());
		RMAIO.fout(fout, preface+"streamColor="+
				dp.getStreamColor().getRGB());
		RMAIO.fout(fout, preface+"nodeColor="+
				dp.getNodeColor().getRGB());
		RMAIO.fout(fout, preface+"nodeOutlineColor="+
				dp.getNodeOutlineColor().getRGB());
		RMAIO.fout(fout, preface+"drawNodes="+
				dp.isDrawNodes());
		RMAIO.fout(fout, preface+"nodeWidth="+
				dp.getNodeWidth());
		RMAIO.fout(fout, preface+"junctionColor="+
				dp.getJunctionColor().getRGB());
		RMAIO.fout(fout, preface+"drawJunctions="+
				dp.isDrawJunctions());
		RMAIO.fout(fout, preface+"junctionWidth="+
				dp.getJunctionWidth());
		
	}

	
	/**
	 * get the draw properties for a specific map scale
	 */
	public StreamAlignmentDPData getDrawingProperties(int mapScale) {
		System.out.println("getDrawingProperties:scale="+mapScale);
		// Scales below 1 select the default entry.
		if (mapScale < 1) return getDrawingProperties();
		
		StreamAlignmentDPData retval = null;
		int i;
		
		int size = _dataList.size();
		// A single entry serves every scale.
		if(size == 1) 
			return (StreamAlignmentDPData)_dataList.get(0);

		/* we are not guaranteed that this is sorted, so look through all
		 * the items for a match.
		 */
		for(i = 0; i < size; i++) {
			StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(i);
			System.out.println("getDrawingProperties:checking "+data.getMapScale());
			// Keeps the last entry in list order whose scale is at least mapScale. Entries 50000,
			// 24000, 10000 asked for 20000 give 24000.
			if(data.getMapScale() >=mapScale)
				retval = data;
				
		}

		// With no entry at or above mapScale, the last entry is used.
		if(retval == null) {
			retval = (StreamAlignmentDPData)_dataList.get(size-1);
		}
		
		System.out.println("getDrawingProperties:asked for data for scale="+mapScale+" returning scale="+retval.getMapScale());
		
		return retval;
		
	}
	
	/**
	 * get the StreamAlignmentDPData for a specific scale. If no such scale
	 * exists, return null.
	 */
	public StreamAlignmentDPData getDrawingPropertiesForScale(int mapScale) {
		StreamAlignmentDPData retval = null;
		int i;
		
		int size = _dataList.size();
		System.out.println("getDrawingPropertiesForScale:looking for props for "+mapScale+" have " + size+" objects");
		// Scales below 1 return the default entry instead of null.
		if (mapScale < 1) return getDrawingProperties();

		/* we are not guaranteed that this is sorted, so look through all
		 * the items for a match.
		 */
		for(i = 0; i < size; i++) {
			StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(i);
			System.out.println("getDrawingPropertiesForScale:checking "+data.getMapScale());
			// Only the first entry with an exact scale match is returned.
			if(data.getMapScale() ==mapScale) {
				retval = data;
				break;
			}
		}
		if(retval == null)
			System.out.println("getDrawingPropertiesForScale:no data found at scale "+mapScale);
		
		return retval;
	}
	
	/**
	 * get the default drawing properties
	 */
	public StreamAlignmentDPData getDrawingProperties() {
		int size = _dataList.size();
		// The default is the last entry. On an empty list get(-1) throws
		// IndexOutOfBoundsException.
		StreamAlignmentDPData data = (StreamAlignmentDPData)_dataList.get(size-1);
		return data;
	}


	/**
	 *  get the number of scales with drawing properties.
	 */
	public int getNumberOfScales() {
		return _dataList.size();

	}

	/**
	 *  get the List of StreamAlignmentDPData.
	 */
	public List getScaleList() {
		// This is the live static list, so a caller's changes alter the shared properties
		// directly.
		return _dataList;

	}

	/**
	 * remove the StreamAlignmentDPData at the specified scale from
	 * the list of objects.
	 */
	static public void deleteDPData(int mapScale) {
		// Scales below 1 are never removed.
		if (mapScale < 1) return;
		
		 List dpList = getInstance().getScaleList();
		if(dpList == null || mapScale < 1) return;
		
		for(int i = 0; i < dpList.size(); ++i) {
			StreamAlignmentDPData data = 
				(StreamAlignmentDPData ) dpList.get(i);
			// Only the first entry at that scale is removed. Removal keeps the remaining order, so
			// no re-sort is needed.
			if(data._mapScale == mapScale) {
				dpList.remove(data);
				break;
			}
		}
	}	
	
	/**
	 * Adds through the shared instance, which re-sorts the list. Returns the new entry so the
	 * caller can set its values.
	 */
	static public StreamAlignmentDPData newDPData(int mapScale) {
		StreamAlignmentDPData data = new StreamAlignmentDPData(mapScale);
		StreamAlignmentProps drawPropCache = getInstance();
		drawPropCache.addDPData(data);
		return data;
	}


	/**
	 * add a StreamAlignmentDPData object to the list.  The list will be re-sorted
	 * afterwards.
	 */
	public void addDPData(StreamAlignmentDPData data) {
		// Duplicate scales are not checked. The sort relies on the natural ordering of
		// StreamAlignmentDPData.
		_dataList.add(data);

		// the data is not necessarily sorted now, do a sort 
		Collections.sort(_dataList);
	}

	public void saveProperties(int mapScale) {
		//not used, use write() instead
		
	}

	/**
	 * reset the data list by clearing the list.  
	 */
	@Override
	public void reset() {
		// The list is left empty, and getDrawingProperties() throws until an entry is added or
		// read.
		_dataList.clear();
	}


}
