package hec.dssmapgui.model;

import hec.client.ClientMode;
import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import java.util.Vector;

/**
 * The time-series locations shown on the map, with the data file their records default to. The
 * active layers are the locations shown at the current map scale of the module's map.
 */
public class TSLocationSet extends NamedType implements MapObjectInterface
{
	protected Vector _nodes = new Vector();
	protected Vector _activeLayers = new Vector();
	protected String _defaultDSSFilename = "";
	protected MapIdentifier _mapIdentifier = new MapIdentifier();
	protected transient ClientMode _currentModule;

	public TSLocationSet()
	{
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	public void addNode(TsNode node)
	{
		if (!_nodes.contains(node)) _nodes.addElement(node);
	}

	public String getDefaultDSSFilename()
	{
		return _defaultDSSFilename;
	}

	public void setDefaultDSSFilename(String filename)
	{
		_defaultDSSFilename = filename;
	}

	/** The module whose map the locations are shown on. */
	public void setCurrentModule(ClientMode module)
	{
		_currentModule = module;
		updateLayers();
	}

	public Vector getActiveLayers()
	{
		return _activeLayers;
	}

	/** Recomputes which locations are shown at the map's current scale. */
	public void updateLayers()
	{
		double scale = -1.0;
		if (_currentModule != null && _currentModule.getFrame() != null
				&& _currentModule.getFrame().getMapPanel() != null)
			scale = _currentModule.getFrame().getMapPanel().viewport().computeMapScale();
		_activeLayers = new Vector();
		for (int i = 0; i < _nodes.size(); i++)
		{
			TsNode node = (TsNode) _nodes.get(i);
			if (node.isShownAtScale(scale)) _activeLayers.addElement(node);
		}
	}

	public void setMapIdentifier(MapIdentifier mapId)
	{
		_mapIdentifier = mapId;
	}

	public MapIdentifier getMapIdentifier()
	{
		return _mapIdentifier;
	}

	/** The extent follows the locations, so a set extent is not kept. */
	public void setExtent(WorldRect extent)
	{
	}

	/** The rectangle around the locations. */
	public WorldRect getExtent()
	{
		WorldRect r = new WorldRect();
		for (int i = 0; i < _nodes.size(); i++)
			r.growToPoint(((TsNode) _nodes.get(i)).getLocation());
		return r;
	}

	/** The locations are held in memory, so there is nothing to load. */
	public void load()
	{
	}

	public void unload()
	{
	}
}
