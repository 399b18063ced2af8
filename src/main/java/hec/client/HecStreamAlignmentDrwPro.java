package hec.client;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;

/** remote properties for drawing streams in the Alignemnt widget.
 */
public class HecStreamAlignmentDrwPro extends HECRemoteProperties implements StreamAlignmentProps
{
	/**
	 * Static, so every instance shares one list of per-scale drawing settings.
	 */
	protected static List _dataList = new ArrayList();

	/**
	 * Constructor
	 */
	public HecStreamAlignmentDrwPro()
	{
		super("streamAlign.properties",0);
	}
	//-----------------------------------------------------------------------
	/** Puts the default drawing properties into the given properties.
	 */
	@Override
	public Properties createProperties(Properties p)
	{
		p.put("drawTicLabels","true");
		p.put("drawTics","true");
		p.put("showStreamName","true");
		p.put("streamWidth",Integer.toString(6));
		p.put("ticLength",Integer.toString(7));
		p.put("majorTicLength",Integer.toString(14));
		// Colors are stored as the decimal form of the packed int; with a full alpha byte they are
		// negative numbers.
		p.put("streamColor", Integer.toString(0xffff8000));
		p.put("nodeColor", Integer.toString(new Color(0, 128, 0).getRGB()));
		p.put("nodeOutlineColor" , Integer.toString(new Color(0, 64, 0).getRGB()));
		p.put("drawNodes" ,"true");
		p.put("nodeWidth",Integer.toString(7));
		p.put("junctionColor",Integer.toString(Color.GREEN.getRGB()));
		p.put("drawJunctions","true");
		p.put("junctionWidth",Integer.toString(5));

		//make sure at least one instance so when caller 
		//tries to read we don't get NullPointerException
		StreamAlignmentDPData sd = new StreamAlignmentDPData(-1);
		// Appended, not replaced: every call adds one more no-scale entry to the shared list.
		this._dataList.add(sd);
		return p;
	}

	//-----------------------------------------------------------------------------
	/** Reads the specified properties from a BufferedReader
	 * @param in Buffered reader used to query for properties.
	 */
	@Override
	public void read(BufferedReader in) throws IOException
	{
		System.out.println("read:_newFile=" + _newFile); 
		// Parsing happens only for a new file; otherwise the list is left untouched.
		if(!_newFile)
		{
			return;
		}
		System.out.println("read:reading stream.align properties");
		_dataList.clear();
		String line;
		// Starts at 0 so the first line, whose scale is at least -1, always opens a new entry.
		int currentScale = 0;
		StreamAlignmentDPData current = null;

		// Reading stops at end of input or at the first line containing "StreamAlignDrawPropEnd".
		while(((line = in.readLine()) != null) && line.indexOf("StreamAlignDrawPropEnd") < 0)
		{
			String key = RMAIO.getType(line,"=");
			String index;
			// A key like "1000.streamWidth" gives index "1000" and key "streamWidth"; an
			// unprefixed key gets index "-1".
			if(key.indexOf(".") > -1)
			{
				index = RMAIO.getType(key,".");
				key = RMAIO.getParam(key,".");
			}
			else
			{
				index = "-1";
			}

			String value = RMAIO.getParam(line,"=");

			// A non-numeric index falls back to -1, the no-scale level.
			int scale = RMAIO.parseInt(index,-1);
			// Scale 0 is stored as -1, the no-scale level.
			if(scale == 0)
				scale = -1;
			// A new entry starts each time the scale changes from the previous line, so lines of
			// one scale must be contiguous; a scale that reappears later gets a second entry.
			if(scale != currentScale)
			{
				current = new StreamAlignmentDPData(scale);
				this._dataList.add(current);
				currentScale = scale;
			}

			if(key.compareTo("drawTicLabels") == 0)
			{
				current.setDrawTicLabels("true".equalsIgnoreCase(value));
			}
			else if(key.compareTo("drawTics") == 0)
			{
				current.setDrawTics("true".equalsIgnoreCase(value));
			}
			else if(key.compareTo("showStreamName") == 0)
			{
				current.setShowStreamName("true".equalsIgnoreCase(value));
			}
			else if(key.compareTo("streamWidth") == 0)
			{
				// A non-numeric width or length throws NumberFormatException and ends the read.
				current.setStreamWidth(new Integer(value));
			}
			else if(key.compareTo("ticLength") == 0)
			{
				current.setTicLength(new Integer(value));
			}
			else if(key.compareTo("majorTicLength") == 0)
			{
				current.setMajorTicLength(new Integer(value));
			}
			else if(key.compareTo("streamColor") == 0)
			{
				int iValue = Integer.parseInt(value);
				// Color(int) ignores the alpha byte, so every color read back is opaque.
				Color c = new Color(iValue);
				current.setStreamColor(c);
			}
			else if(key.compareTo("nodeColor") == 0)
			{
				Color c = new Color(Integer.parseInt(value));
				current.setNodeColor(c);
			}
			else if(key.compareTo("nodeOutlineColor") == 0)
			{
				Color c = new Color(Integer.parseInt(value));
				current.setNodeOutlineColor(c);
			}
			else if(key.compareTo("drawNodes") == 0)
			{
				current.setDrawNodes("true".equalsIgnoreCase(value));
			}
			else if(key.compareTo("nodeWidth") == 0)
			{
				current.setNodeWidth(Integer.parseInt(value));
			}
			else if(key.compareTo("junctionColor") == 0)
			{
				Color c = new Color(Integer.parseInt(value));
				current.setJunctionColor(c);
			}
			else if(key.compareTo("drawJunctions") == 0)
			{
				current.setDrawJunctions("true".equalsIgnoreCase(value));
			}
			else if(key.compareTo("junctionWidth") == 0)
			{
				current.setJunctionWidth(Integer.parseInt(value));
			}
		}
		// Sorted by the entries' own natural order.
		Collections.sort(this._dataList);
	}


	//-----------------------------------------------------------------------
	/** Writes nothing; properties are stored through saveProperties.
	 * @param out BufferedWriter to write properties to.
	 */
	@Override
	public void write(BufferedWriter out)
	{
	}


	/**
	 * Returns the StrilnkDrawProperites for this instace.
     * 
     * @todo This should not be used because this assumes a no scale instance
     * which may not always exist.
	 */
	@Override
	public StreamAlignmentDPData getDrawingProperties()
	{
		// Creates the default entry when the list is empty, so the lookup below never runs on an
		// empty list.
		int nScales = this._dataList.size();
		if(nScales == 0)
		{
			this.createProperties(this.properties);
			nScales = this._dataList.size();
		}
		return (StreamAlignmentDPData)this._dataList.get(nScales-1);
	}
	/** returns the exact instance at the specified scale, or null if none exist.
     * 
     *@return StreamAlignmentDPData instance at this scale level or null.
	 */
	@Override
	public StreamAlignmentDPData getDrawingPropertiesForScale(int mapScale)
	{
		int nScales = this._dataList.size();
		// Scales below 1 mean no specific scale.
		if(mapScale < 1)
				return getDrawingProperties();

		// Only an exact scale match counts here; no nearest match is tried.
		for(int i=0; i< nScales; i++)
		{
			StreamAlignmentDPData dpData = (StreamAlignmentDPData)_dataList.get(i); 
			if( dpData.getMapScale() == mapScale)
			{
				return dpData;
			}
		}
		System.out.println("getDrawingPropertiesForScale:no data found at scale " + mapScale);
		return null;
	}

	/**
	 * Returns the StrilnkDrawProperites for the specified map scale: the last instance
	 * that has a mapscale >= value, or the last instance if there is none.
	 */
	@Override
	public StreamAlignmentDPData getDrawingProperties(int mapScale)
	{
		if(mapScale < 1)
			return getDrawingProperties();

		StreamAlignmentDPData ret=null;
		int nScales = this._dataList.size();
		if(nScales == 0)
		{
			this.createProperties(this.properties);
			nScales = this._dataList.size();
		}
		// A single entry is used at every scale.
		if(nScales == 1)
			return (StreamAlignmentDPData)this._dataList.get(0);

		// No break, so the last entry in list order with scale >= mapScale wins. With scales -1,
		// 5000, 20000 and mapScale 10000 the 20000 entry is chosen; with mapScale 30000 none
		// matches and the last entry is used.
		for(int i=0; i< nScales; i++)
		{
			StreamAlignmentDPData dpData = (StreamAlignmentDPData)_dataList.get(i); 
            if( dpData.getMapScale() >= mapScale)
			{
				ret = dpData;
			}
		}
		if(ret == null)
			ret = (StreamAlignmentDPData)this._dataList.get(nScales-1);

		return ret;
	}

	/**Loads the properties from the file into a StreamAlignmentDPData instance
	 */
	@Override
	public void loadProperties()
	{
		super.loadProperties();
		// A missing "numberOfScales" reads as 0 and takes the legacy branch.
		int numDataEntries = RMAIO.parseInt(this.getProp("numberOfScales","0"));
		String name;
		if(numDataEntries != 0)
		{
			for(int i=0; i< numDataEntries; i++)
			{
				// An empty name (written for no-scale entries) loads the unprefixed keys.
				name = this.getProp("scaleName" + i);
				if(name == null)
				{
					System.out.println("load:no property found for " + "scaleName" + i);
					continue;
				}
				StreamAlignmentDPData sdData = new StreamAlignmentDPData(RMAIO.parseInt(name));
				loadProps(sdData,name);
			}
		}
		else
		{//legacy properties
			// This branch reads the unprefixed keys from the file into a single no-scale entry.
			StreamAlignmentDPData sdData = new StreamAlignmentDPData(-1);
			loadProps(sdData,"");
		}
		Collections.sort(this.getScaleList());
		for(int i=0; i< this.getScaleList().size(); i++)
		{
			StreamAlignmentDPData dpData = (StreamAlignmentDPData)getScaleList().get(i); 
			System.out.println("load:" + dpData.getClass().getName() + " " + i + " scale=" + dpData.getMapScale());
		}
	}

	protected void loadProps(StreamAlignmentDPData sdData, String prefix)
	{
		if(prefix != null && prefix.length() > 0)
		{
			// A prefix "1000" becomes "1000.", matching keys such as "1000.streamWidth" written by
			// saveDataProps.
			prefix = prefix.concat(".");
		}
		String value = getProp(prefix + "drawTicLabels","true");
		sdData.setDrawTicLabels("true".equalsIgnoreCase(value));

		value = getProp(prefix + "drawTics","true");
		sdData.setDrawTics("true".equalsIgnoreCase(value));

		value = getProp(prefix + "showStreamName","true");
		sdData.setShowStreamName("true".equalsIgnoreCase(value));

		value = getProp(prefix + "streamWidth","6");
		sdData.setStreamWidth(RMAIO.parseInt(value));

		value = getProp(prefix +"ticLength","7");
		sdData.setTicLength(RMAIO.parseInt(value));

		value = getProp(prefix + "majorTicLength","14");
		sdData.setMajorTicLength(RMAIO.parseInt(value));

		value = getProp(prefix + "streamColor", Integer.toString(0xffff8000));
		int	iValue = RMAIO.parseInt(value,0xffff8000);
		Color	c = new Color(iValue);
		sdData.setStreamColor(c);

		value = getProp(prefix + "nodeColor",Integer.toString(0xff008000));
		iValue = RMAIO.parseInt(value,0xff008000);
		c = new Color(iValue);
		sdData.setNodeColor(c);

		value = getProp(prefix + "nodeOutlineColor", Integer.toString(0xff004000));
		iValue = RMAIO.parseInt(value,0xff004000);
		c = new Color(iValue);
		sdData.setNodeOutlineColor(c);

		value = getProp(prefix + "drawNodes" ,"true");
		sdData.setDrawNodes("true".equalsIgnoreCase(value));

		value = getProp(prefix + "nodeWidth",Integer.toString(7));
		sdData.setNodeWidth(RMAIO.parseInt(value));

		value = getProp(prefix + "junctionColor", Integer.toString(0xff00ff00));
		iValue = RMAIO.parseInt(value,0xff00ff00);
		c = new Color(iValue);
		sdData.setJunctionColor(c);

		value = getProp(prefix + "drawJunctions" ,"true");
		sdData.setDrawJunctions("true".equalsIgnoreCase(value));

		value = getProp(prefix + "junctionWidth" , Integer.toString(12));
		sdData.setJunctionWidth(RMAIO.parseInt(value));
		// Uses the entries' equals, so an entry judged equal to one already listed is not added
		// again.
		if(!this._dataList.contains(sdData))
		{
			_dataList.add(sdData);
		}
	}


	/** Returns the number of different draw settings based on map scale.
	 */
	@Override
	public int getNumberOfScales()
	{
		return this._dataList.size();
	}

	/**
	 * returns the sorted list of Draw properties. 
	 * @return The list of StreamAlignmentDPData instances.
	 */
	@Override
	public List getScaleList()
	{
		return this._dataList;
	}
	
	/** Adds the data instance to the list and sorts.
     * 
     * @param dpData StreamAlignmentDPData instance to add.
	 */
	@Override
	public void addDPData(StreamAlignmentDPData dpData)
	{
		this._dataList.add(dpData);
		// Kept sorted so the list stays in the order read and save use.
		Collections.sort(_dataList);
	}
	//--------------------------------------------------------------------
	/** Saves properties to file.
	 */
	@Override
	public void saveProperties(int fileNum)
	{
		// Cleared first so keys of scales since removed are not written again.
		this.clearProperties();
		int nScales = this._dataList.size();
		this.setProp("numberOfScales",String.valueOf(nScales));
		String prefix,mapScaleString;
		StreamAlignmentDPData dpData;
		for(int i=0; i< nScales; i++)
		{
			dpData = (StreamAlignmentDPData)_dataList.get(i); 
			int scale = dpData.getMapScale();
			// Scales below 1 are saved with an empty scale name and unprefixed keys, the form
			// loadProps reads back.
			if(scale < 1)
			{
				prefix = "";
				this.setProp("scaleName" + i,"");
			}
			else
			{
				mapScaleString = String.valueOf(scale);
				this.setProp("scaleName" + i,mapScaleString);
				prefix = mapScaleString.concat(".");
			}
			saveDataProps(dpData,prefix);
		}
		// All keys must be set before the superclass writes the file.
		super.saveProperties(fileNum);
	}

	//can reuse this for multiple instances of the property in the file, just
	//need to change prefix so there is no name collision
	private void saveDataProps(StreamAlignmentDPData dpData, String prefix)
	{
		this.setProp(prefix + "drawTicLabels",String.valueOf(dpData.isDrawTicLabels()));
		this.setProp(prefix + "drawTics",String.valueOf(dpData.isDrawTics()));
		this.setProp(prefix + "showStreamName",String.valueOf(dpData.isShowStreamName()));
		this.setProp(prefix + "streamWidth",String.valueOf(dpData.getStreamWidth()));
		this.setProp(prefix + "ticLength",String.valueOf(dpData.getTicLength()));
		this.setProp(prefix + "majorTicLength",String.valueOf(dpData.getMajorTicLength()));
		this.setProp(prefix + "streamColor",String.valueOf(dpData.getStreamColor().getRGB()));
		this.setProp(prefix + "nodeColor",String.valueOf(dpData.getNodeColor().getRGB()));
		this.setProp(prefix + "nodeOutlineColor",String.valueOf(dpData.getNodeOutlineColor().getRGB()));
		this.setProp(prefix + "drawNodes",String.valueOf(dpData.isDrawNodes()));
		this.setProp(prefix + "nodeWidth",String.valueOf(dpData.getNodeWidth()));
		this.setProp(prefix + "junctionColor", String.valueOf(dpData.getJunctionColor().getRGB()));
		this.setProp(prefix + "drawJunctions",String.valueOf(dpData.isDrawJunctions()));
		this.setProp(prefix + "junctionWidth",String.valueOf(dpData.getJunctionWidth()));
	}
	//-----------------------------------------------------------------------------------
/**
 *Resets the properties to the defaults, this allows clearing of old drawing props.
 */
	@Override
	public void reset()
	{
		this.clearProperties();
		// The shared scale list is cleared along with the properties.
		this._dataList.clear();
		this.initializeProperties();
	}
}
