/*
 * Contract for a workspace that can open files and holds maps, their order, extents, title, path
 * and coordinate system. Most mutators return a boolean result, while setModified returns nothing.
 */
package hec.appInterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

import java.util.List;

public interface Workspace extends FileOpener
{
	public boolean removeMap(MapIdentifier map);
	public boolean addMap(MapIdentifier map);
	public boolean setMapOrder(List order);
	public boolean setManagerOrder(List order);
	public boolean getGrowToExtents();
	public boolean setGrowToExtents(boolean b);
	public boolean setExtents(WorldRect rect);
	public WorldRect getExtents();
	public String getWorkspacePath();
	public String getTitleName();
	public void setModified(boolean modified);
	public CoordinateInfo getCoordSys();
	public boolean setCoordSys(CoordinateInfo ci);
	
}
