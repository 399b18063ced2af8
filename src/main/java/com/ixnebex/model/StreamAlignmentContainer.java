/*
 * Wraps a BaseStreamAlignment as a manager that can be loaded, saved and shown on a map. Most
 * stream-alignment methods are forwarded to the wrapped alignment, while the file, identifier, map
 * identifier and load state are kept here. Setting a file points the map identifier at the file's
 * absolute path, clears the identifier and marks the data unloaded, so the next load or readData
 * reads it again through alignment.readFile. saveData writes to the current identifier and clears
 * the modified flag, whereas saveData(RmaFile) writes to another file and leaves the modified flag
 * alone. The map tool set is shared by all instances.
 */
package com.ixnebex.model;

import com.ixnebex.client.MapWindow;
import com.ixnebex.client.StreamAlignmentMouseHandler;
import com.ixnebex.io.RmaFile;
import com.ixnebex.ui.StreamMapTool;
import com.ixnebex.ui.StreamNodeMapTool;
import com.ixnebex.util.I18n;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.BaseStreamAlignment;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.io.IOException;
import java.util.Vector;

public class StreamAlignmentContainer extends AbstractManager implements MapObjectInterface2, StreamAlignmentIfc
{
	/**
	 * Built once in the static block below and returned by getMapTools for every container.
	 */
	private static MapToolSet mapTools = new MapToolSet();
	private BaseStreamAlignment alignment;
	/**
	 * Marked transient, so Java serialization skips it; setName checks it for null before use.
	 */
	private transient MapIdentifier mapIdentifier;
	int reachCount = 0, junctionCount = 0, nodeCount = 0;
	/**
	 * True once alignment.readFile has succeeded; setFile and reload reset it so the file is read
	 * again.
	 */
	private boolean loaded;

	static
	{
		mapTools.addMapTool(new StreamMapTool());
		mapTools.addMapTool(new StreamNodeMapTool());
	}

	public StreamAlignmentContainer()
	{
		this.alignment = new BaseStreamAlignment();
		this.mapIdentifier = new MapIdentifier();
		// The default name is set on the alignment only; the map identifier's name is not set
		// here.
		alignment.setName(I18n.getI18n("StreamAlignment.Information").getText());
	}

	/**
	 * This and the other pass-through methods delegate to the underlying
	 * BaseStreamAlignment.
	 */
	@Override
	public void connectAlignment(double max_distance)
	{
		alignment.connectAlignment(max_distance);
	}

	@Override
	public Vector getElementVector()
	{
		return alignment.getElementVector();
	}

	@Override
	public Vector getNodeVector()
	{
		return alignment.getNodeVector();
	}

	@Override
	public StreamAlignmentProps getDrawProp()
	{
		return alignment.getDrawProp();
	}

	@Override
	public Vector getJunctionVector()
	{
		return alignment.getJunctionVector();
	}

	@Override
	public StreamElement newStreamElement()
	{
		return alignment.newStreamElement();
	}

	@Override
	public StreamNode newStreamNode(StreamElement element)
	{
		return alignment.newStreamNode(element);
	}

	@Override
	public void deleteStreamNode(StreamNode node)
	{
		alignment.deleteStreamNode(node);
	}

	@Override
	public StreamJunction newStreamJunction()
	{
		return alignment.newStreamJunction();
	}

	@Override
	public StreamElement findNearestReach(WorldPt world_point, WorldPt search_radius)
	{
		return alignment.findNearestReach(world_point,search_radius);
	}

	@Override
	public StreamElement findNearestReach(WorldPt world_point, WorldPt search_radius, double[] distance)
	{
		return alignment.findNearestReach(world_point,search_radius,distance);
	}

	@Override
	public StreamElement findReach(WorldPt world_point, double max_distance)
	{
		return alignment.findReach(world_point, max_distance);
	}

	@Override
	public StreamElement findReach(WorldPt world_point, double max_distance, StreamElement this_one_only)
	{
		return alignment.findReach(world_point, max_distance, this_one_only);
	}

	@Override
	public StreamElement findReach(String name)
	{
		return alignment.findReach(name);
	}

	@Override
	public StreamElement findReach(int count)
	{
		return alignment.findReach(count);
	}

	@Override
	public boolean deleteReach(String name)
	{
		return alignment.deleteReach(name);
	}

	@Override
	public boolean deleteAll()
	{
		return alignment.deleteAll();
	}

	@Override
	public StreamElement getReach(int count)
	{
		return alignment.getReach(count);
	}

	@Override
	public StreamJunction getJunction(int count)
	{
		return alignment.getJunction(count);
	}

	@Override
	public StreamElement createReach(StreamPolyLine world_pts, double tol_distance)
	{
		return alignment.createReach(world_pts,tol_distance);
	}

	@Override
	public void connectReach(StreamElement reach, double max_distance)
	{
		alignment.connectReach(reach,max_distance);
	}

	@Override
	public boolean connectNode(StreamElement reach, StreamNode node, double max_distance)
	{
		return alignment.connectNode(reach, node, max_distance);
	}

	@Override
	public void updateJunctionLocations()
	{
		alignment.updateJunctionLocations();
	}

	@Override
	public StreamNode findStreamNode(StreamElement reach, WorldPt world_point, double max_distance)
	{
		return alignment.findStreamNode(reach,world_point, max_distance);
	}

	@Override
	public StreamNode findNearestStreamNode(StreamElement reach, WorldPt world_point)
	{
		return alignment.findNearestStreamNode(reach,world_point);
	}
	
	@Override
	public StreamNode findDownstreamNode(StreamElement reach, double max_distance)
	{
		return alignment.findDownstreamNode(reach,max_distance);
	}

	@Override
	public StreamNode findUpstreamNode(StreamElement reach, double max_distance)
	{
		return alignment.findUpstreamNode(reach,max_distance);
	}

	@Override
	public boolean removeReachFromJunction(String reach_name, boolean search_all_junctions)
	{
		return alignment.removeReachFromJunction(reach_name,search_all_junctions);
	}

	@Override
	public boolean setLocked(int lock)
	{
		return true;
	}

	@Override
	public String getStreamSegmentsByNodes(Vector upstream_list, Vector downstream_list, Vector junction_list)
	{
		return alignment.getStreamSegmentsByNodes(upstream_list, downstream_list, junction_list);
	}

	@Override
	public StreamJunction findStreamJunction(StreamElement reach, WorldPt world_point, double max_distance)
	{
		return alignment.findStreamJunction(reach,world_point,max_distance);
	}

	@Override
	public int getNextLineIndex()
	{
		return alignment.getNextLineIndex();
	}

	@Override
	public String getNextDefaultElementName()
	{
		return alignment.getNextDefaultElementName();
	}

	@Override
	public StreamNode getNode(int index)
	{
		return alignment.getNode(index);
	}

	@Override
	public void setMapIdentifier(MapIdentifier mapID)
	{
		// The field keeps its own MapIdentifier object and passes mapID to its setIdentifier, so
		// the object returned by getMapIdentifier stays the same one.
		mapIdentifier.setIdentifier(mapID);
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
		return mapIdentifier;
	}

	@Override
	public String getName()
	{
		return alignment.getName();
	}

	@Override
	public void setName(String name)
	{
		// The name goes to both the alignment and the map identifier so the map label and the
		// alignment name match.
		if (alignment != null)
		{
			alignment.setName(name);
		}
		if (mapIdentifier != null)
		{
			mapIdentifier.setName(name);
		}
	}

	@Override
	public void setFile(RmaFile f)
	{
		// A new file invalidates any earlier read: the identifier is cleared and loaded reset, so
		// load reads again. With a null file the map path keeps its old value.
		super.setFile(f);
		if (f != null)
		{
			mapIdentifier.setPath(f.getAbsolutePath());
		}
		setIdentifier(null);
		loaded = false;
	}

	@Override
	public String getDescription()
	{
		return alignment.getDescription();
	}

	@Override
	public void setDescription(String description)
	{
		if (alignment != null)
		{
			alignment.setDescription(description);
		}
	}

	/**
	 * The extent is not stored here; getExtent always asks the alignment, so the value passed in
	 * has no effect.
	 */
	@Override
	public void setExtent(WorldRect wr)
	{
	}

	@Override
	public WorldRect getExtent()
	{
		return alignment.getExtent();
	}

	@Override
	public void load() {
		// Reads at most once per file: after a successful read further calls do nothing, while a
		// failed read leaves loaded false so the next call tries again.
		if (!loaded) {
			loaded = alignment.readFile(getIdentifier());
		}
	}

	@Override
	public boolean readData() {
		try {
			if (false) {
				throw (IOException) null;
			}
			load();
		} catch(IOException ex) {
			System.out.println("readData:Error reading stream alignment file " + getFile() + " Error:" + ex);
		}
		// Returns the load state, so a second call after a successful read returns true without
		// reading.
		return loaded;
	}

	@Override
	public boolean saveData() {
		boolean result = alignment.writeFile(getIdentifier());
		// Only a successful write reports the save and clears the modified flag; a failed write
		// leaves the manager marked modified.
		if (result) {
			managerSavedMessage(true);
			setModified(false);
		}
		return result;
	}

	@Override
	public boolean saveData(RmaFile f) {
		// Writes through a new identifier built from f, leaving this manager's own identifier,
		// file and modified flag unchanged.
		Identifier id = new Identifier(f.getPath());
		id.setFile(f);
		boolean result = alignment.writeFile(id); 
		if (result) {
			managerSavedMessage(true, f.getPath());
		}
		return result;
	}

	@Override
	public void unload() {
		alignment.unload();
	}

	@Override
	public MapToolSet getMapTools()
	{
		return mapTools;
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/** Registers the stream alignment mouse handler for nodes and elements on the map window */
	@Override
	public void addMapMouseHandlers(MapWindow map_component)
	{
		// One handler instance serves both node and element events.
		StreamAlignmentMouseHandler handler = new StreamAlignmentMouseHandler(
				map_component.getMapPanel());
		map_component.addMapMouseHandler(StreamNode.class, handler);
		map_component.addMapMouseHandler(StreamElement.class, handler);
	}
	
	public void reload(){
		// Clearing loaded first makes readData read the file again even if it was already loaded.
		loaded = false;
		readData();
	}
	
	@Override
	public String getManagerType()
	{
		return I18n.getI18n("ManagerType.StreamAlignment").getText();
	}

}
