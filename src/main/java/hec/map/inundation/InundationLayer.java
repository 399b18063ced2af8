package hec.map.inundation;

import hec.appInterface.Workspace;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;

import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * One map of an inundation group: the elevation map (its file, mapUrl, relative to the
 * workspace unless a full path) of one parameter at one exceedence probability. Layers with the
 * same probability and map are equal.
 */
public class InundationLayer implements AsciiSerializable, Cloneable
{
	double exceedenceProbability;
	String mapUrl = "";
	transient MapObject mapObject;

	public InundationLayer()
	{
	}

	public InundationLayer(double exceedenceProbability)
	{
		this.exceedenceProbability = exceedenceProbability;
	}

	public double getExceedenceProbability()
	{
		return exceedenceProbability;
	}

	public String getMapUrl()
	{
		return mapUrl == null ? "" : mapUrl;
	}

	/** Takes the map file; false (and no change) when it is not a kind of elevation map. */
	public boolean setMapUrl(String url)
	{
		url = url == null ? "" : url.trim();
		if (url.length() > 0)
		{
			Class c = MapObjectFactory.getClassForUrl(url);
			if (c == null || !ElevationMap.class.isAssignableFrom(c)) return false;
		}
		mapUrl = url;
		mapObject = null;
		return true;
	}

	/** The class name of the layer's map, or null when it has no map of a known kind. */
	public String getMapClassName()
	{
		Class c = getMapUrl().length() == 0 ? null : MapObjectFactory.getClassForUrl(mapUrl);
		return c == null ? null : c.getName();
	}

	/** The layer's map, opened through the workspace; null without a map or workspace. */
	public MapObject getMapObject(Workspace workspace)
	{
		if (mapObject != null || getMapUrl().length() == 0 || workspace == null) return mapObject;
		String path = RMAIO.isFullPath(mapUrl) ? mapUrl : workspace.getWorkspacePath() + "/" + mapUrl;
		Identifier id = workspace.openFile(new Identifier(path), true);
		mapObject = MapObjectFactory.newMapObject(workspace, id == null ? new MapIdentifier(path) : new MapIdentifier(id));
		return mapObject;
	}

	void unload()
	{
		if (mapObject != null) mapObject.unload();
	}

	public Object clone()
	{
		try
		{
			InundationLayer l = (InundationLayer) super.clone();
			l.mapObject = null;
			return l;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public boolean equals(Object o)
	{
		return o instanceof InundationLayer && ((InundationLayer) o).exceedenceProbability == exceedenceProbability
			&& ((InundationLayer) o).getMapUrl().equals(getMapUrl());
	}

	public int hashCode()
	{
		return Double.hashCode(exceedenceProbability) * 31 + getMapUrl().hashCode();
	}

	/** The map's file name, or nothing when the layer has no map. */
	public String toString()
	{
		return getMapUrl().length() == 0 ? "" : RMAIO.getFileFromPath(mapUrl);
	}

	public Object getFieldObject(Field f)
	{
		try
		{
			return f.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field f, Object o)
	{
		try
		{
			f.set(this, o);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
