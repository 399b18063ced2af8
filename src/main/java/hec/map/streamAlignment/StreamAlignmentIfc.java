package hec.map.streamAlignment;

import hec.event.ModifiableListener;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.util.Vector;

/**
 * Stream alignment on the map, made of reaches (StreamElement), nodes and junctions, held in the
 * raw Vectors returned below.
 */
public interface StreamAlignmentIfc extends MapObjectInterface, 
		StreamAlignmentNodeIfc {
	public void addModifiableListener(ModifiableListener l);

	public void removeModifiableListener(ModifiableListener l);

	/**
	 * connect streams which are not fully connected, mostly intended to 
	 * be used after loading(constructing) for cases when the inflow/outflow
	 * ordinals are not set ( getConnectedStreamNode == null 
	 * and isConnectingNode() == false ), or where there are nodes that are 
	 * connected without specifying an inflow/outflow ordinal.
	 */
	public void connectAlignment(double tolerance);
	
	/**
	 * access to the stream element vector.
	 */
	public Vector getElementVector();

	/**
	 * access to the node vector.
	 */
	public Vector getNodeVector();

	
	/**
	 * StreamAlignmentDrwPro keeps its entries in a static list, so alignments that return it share
	 * the same drawing properties.
	 */
	public StreamAlignmentProps getDrawProp();

	/**
	 * access to the junction vector
	 */
	public Vector getJunctionVector();

	/**
	 * create and add a new stream element. 
	 * @return the new StreamElement
	 */
	public StreamElement newStreamElement();
	
	/**
	 * create and add a new stream node. 
	 * @return the new StreamNode
	 */
	public StreamNode newStreamNode(StreamElement se);

	/**
	 * Counterpart of newStreamNode, for a node made through this alignment.
	 */
	public void deleteStreamNode(StreamNode sn);
	
	/**
	 * create and add a new stream junction. 
	 * @return the new StreamJunction
	 */
	public StreamJunction newStreamJunction();

	/**
	 * find the reach for the bounding rectangle defined by a 
	 * min/max lat/longs.
	 * @param  min  the min of the lat/long bounding rectangle
	 * @param  max  the max of the lat/long bounding rectangle
	 * @return the streamelement
	 */
	public StreamElement findNearestReach(WorldPt min, WorldPt max);

	/**
	 * find the reach for the bounding rectangle defined by a 
	 * min/max lat/longs.
	 * @param  min  the min of the lat/long bounding rectangle
	 * @param  max  the max of the lat/long bounding rectangle
	 * @return the streamelement
	 */
	public StreamElement findNearestReach(WorldPt min, WorldPt max, 
			double pl[]);


	/**
	 * find the reach closest to the provided point
	 * @param  worldPt  the input point
	 * @param  tolerance  the distance to search 
	 * @return the streamelement
	 */
	public StreamElement findReach(WorldPt worldPt, double tolerance);


	/**
	 * find the reach closest to the provided point.  this varient
	 * allows the user to specify a reach which will not be returned.
	 * @param  worldPt  the input point
	 * @param  tolerance  the distance to search
	 * @param  ignore the streamelement to ignore
	 * @return the streamelement
	 */
	public StreamElement findReach(WorldPt worldPt, double tolerance, StreamElement ignore);

	/**
	 * find the reach by name
	 * @param  name  the name of the stream element to search for
	 * @return the streamelement
	 */
	public StreamElement findReach(String name);

	/**
	 * find the reach by id. 
	 * @param  id  the id of the stream element to search for
	 * @return the streamelement
	 */
	public StreamElement findReach(int id);
	
	/**
	 * delete a stream reach.
	 * @param s the name of the reach to delete.
	 * @return boolean whether the reach was deleted or not
	 */
	public boolean deleteReach(String s);
	
	/**
	 * delete all reaches.
	 * @return boolean all reaches where deleted, or not
	 */
	public boolean deleteAll();
	
	/**
	 * get the Stream Reach at the requested id.
	 * 
	 * @param id The Reach id
	 * @return The Reach, or null
	 */
	public StreamElement getReach(int id);
	
	/**
	 * get the StreamJunction at the requested id.
	 * 
	 * @param id The junction id
	 * @return The junction, or null
	 */
	public StreamJunction getJunction(int id);
	
	
	/**
	 * create a stream reach from the given line.
	 * 
	 * @param line The line to create
	 * @return The newly created reach, or null if an error occurred
	 */
	public StreamElement createReach(StreamPolyLine line, double tolerance);
	
	/**
	 * find any nodes that connect to this stream, also check for nodes
	 * needing connection, and connecting those to the provided reach(es).
	 */
	public void connectReach(StreamElement se, double toler);
	/**
	 * check connections for the provided a stream node.  
	 * @param startReach the reach the stream node belongs to
	 * @param node the stream node to test for connections
	 * @return true if a stream was connected, false otherwise
	 */
	public boolean connectNode(StreamElement startReach, 
			StreamNode node, double tolerance);
	/**
	 * move all junctions to where they belong, i.e. directly on top of
	 * the owning node.
	 */
	public void updateJunctionLocations();

	/**
	 * find the stream node attached to the reach that is closest to the 
	 * point, within the tolerance.
	 * 
	 */
	public StreamNode findStreamNode(StreamElement selectedReach, 
			WorldPt worldPt, double tolerance);
	
	/**
	 * find the stream node attached to the reach that is closest to the 
	 * point.
	 * 
	 */
	public StreamNode findNearestStreamNode(StreamElement selectedReach, 
			WorldPt worldPt);

	/**
	 * find the downstream stream node for this reach that is at
	 * least dist away.
	 */
	public StreamNode findDownstreamNode(StreamElement se, double dist);

	/**
	 * find the upstream stream node for this reach that is at
	 * least dist away.
	 */
	public StreamNode findUpstreamNode(StreamElement se, double dist);


	/**
	 * Modifiable listeners are registered with addModifiableListener and taken out with
	 * removeModifiableListener.
	 */
	public void setModified(boolean b);
	
	/**
	 * disconnect the named reach from it's owning junction.
	 * @return true for success, false otherwise.
	 */
	public boolean removeReachFromJunction(String reachID, boolean deleteJunction);

	public boolean setLocked(int locked);

	/**
	 * The three Vectors are raw, so their element types are not checked when compiling.
	 */
	public String getStreamSegmentsByNodes(Vector startNodes,
			Vector endNodes, Vector streamSegs);

	/**
	 * find the stream junction attached to the reach that is closest to the 
	 * point, within the tolerance.
	 * 
	 */
	public StreamJunction findStreamJunction(StreamElement selectedReach,
			WorldPt worldPt, double tolerance);

	/**
	 * Takes no arguments, so the index comes from the alignment's own state.
	 */
	public int getNextLineIndex();
	

	public String getNextDefaultElementName();

}
