package hec.map.streamAlignment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

/**
 * Drawing-property source keyed by map scale. StreamAlignmentDrwPro.getInstance() creates
 * implementations by class name, so each needs a no-argument constructor.
 */
public interface StreamAlignmentProps {

	/**
	 * read the properties from an input stream.  The file format is 
	 * a formal list of data items.
	 */
	public void read(BufferedReader fin) throws IOException;

	/**
	 * write the properties to an output stream.
	 */
	public void write(BufferedWriter sb);
	
	/**
	 * get the draw properties for a specific map scale.
	 */
	public StreamAlignmentDPData getDrawingProperties(int mapScale);
		
	/**
	 * get the StreamAlignmentDPData for a specific scale. If no such scale
	 * exists, return null.
	 */
	public StreamAlignmentDPData getDrawingPropertiesForScale(int mapScale);
	
	/**
	 * get the default drawing properties
	 */
	public StreamAlignmentDPData getDrawingProperties();

	/**
	 *  get the number of scales with drawing properties.
	 */
	public int getNumberOfScales();

	/**
	 *  get the List of StreamAlignmentDPData.
	 */
	public List getScaleList();

	/**
	 * add a StreamAlignmentDPData object to the list.  The list will be 
	 * re-sorted afterwards.
	 */
	public void addDPData(StreamAlignmentDPData data);


	/**
	 * save the properties to a persistant store. 
	 */
	public void saveProperties(int scale);

	/**
	 * reset the data list.
	 */
	public void reset();
	

}
