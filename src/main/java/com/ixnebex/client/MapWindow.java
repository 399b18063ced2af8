package com.ixnebex.client;

import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.util.List;

/**
 * An interface for probing a frame window that contains a MapPanel, a
 * <code>Manager</code> and possibly more <code>Manager</code>s
 <p><br>
 Things this interface wraps:
 <br>
 - compability rules for the <code>MapPanel</code>
 <br>
 - getting current analysisGroup involved in analysis
 <br>
 - adding <code>Manager</code>s to the <code>MapPanel</code>
 <br>
 - painting the map
 </p>

 */
public interface MapWindow
{

	/**
	 * A checker for compatinility requirements for this window type.
	 *
	 * @see {@link MapWindowCompatibilityChecker}
	 * @param managerObject the <code>Manager</code> being given to us.
	 * @param attachments any possible objects attached to the Manager.
	 * @return True if we can apply the managerObject to this MapPanel.
	 */
    /**
     * A方法用于检测向Chart中加入新的Manager或是否与现在的Chart冲突
     * managerObject要加入的Manager 
     * attachments可能绑定在Manager上的对象
     * 若检测成功，则可应用于该地图窗口
     */
	public boolean isManagerCompatible(Manager managerObject, List attachments);

	/**
	 * Checks one map object on its own, with no attachments.
	 */
	public boolean isManagerCompatible(MapObjectInterface managerObject);

	/**
	 * Our reference to the MapPanel.
	 *
	 * @return A reference to our MapPanel.
	 */
	public MapPanel getMapPanel();

	/**
	 * Try to add the <code>managerObject</code> as an analysisGroup manager.
	 *
	 * @see {@link MapWindowCompatibilityChecker}
	 * @param managerObject the analysisGroup <code>Manager</code> to add.
	 * @return true if the <code>Manager</code> was admitted else false.
	 */
	public boolean addManagerMap(MapObjectInterface managerObject);

	/**
	 * Add a non-excluive (non-manager) <code>MapObjectInterface</code>.
	 *
	 * @see {@link MapWindowCompatibilityChecker}
	 * @see {@link hec.map.MapObjectInterface}
	 * @param mapObject
	 * @return true if the <code>MapObjecInterface</code> was admitted else false.
	 */
	public boolean addMap(MapObjectInterface mapObject);

	/**
	 * Paint the Map in our <code>MapPanel</code>.
	 */
	public void paintMap();

	/**
	 * Some type of analysis group;
	 */
	public AnalysisGroup getAnalysisGroup();

	/**
	 * MapWindowImpl looks handlers up by walking superclasses, so a handler added for a base class
	 * also serves its subclasses.
	 */
	public void addMapMouseHandler(Class clazz, MapMouseHandler handler);

	/**
	 * we are in the process of adding maps?
	 */
	public boolean isAddingMaps();

	/**
	 * MapWindowImpl brings itself forward later on the event thread, so the window may not be in
	 * front yet when this returns.
	 */
	public void activate();
}
