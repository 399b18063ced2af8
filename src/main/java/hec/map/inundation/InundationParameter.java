package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.AsciiSerializable;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.WorldRect;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

/**
 * One parameter of an inundation group (e.g. "WSE", water surface elevation): its layers, one per
 * exceedence probability of the group, in the group's order (largest probability first).
 */
public class InundationParameter implements AsciiSerializable
{
	String name = "";
	List layers = new Vector();

	public InundationParameter()
	{
	}

	public InundationParameter(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public int size()
	{
		return layers.size();
	}

	public InundationLayer get(int index)
	{
		return (InundationLayer) layers.get(index);
	}

	public void addInundationLayer(InundationLayer layer)
	{
		layers.add(layer);
	}

	/** A new layer, without a map, for the probability at that place. */
	public void addExceedenceProbability(int index, Double probability)
	{
		layers.add(index, new InundationLayer(probability.doubleValue()));
	}

	public void addExceedenceProbability(Double probability)
	{
		layers.add(new InundationLayer(probability.doubleValue()));
	}

	public void removeExceedenceProbability(Double probability)
	{
		for (int i = layers.size() - 1; i >= 0; i--)
		{
			if (get(i).getExceedenceProbability() == probability.doubleValue()) layers.remove(i);
		}
	}

	/** Throws when the file can't be a map of this parameter: no known map kind has its extension. */
	public void validate(String url) throws Exception
	{
		url = url == null ? "" : url.trim();
		if (url.length() > 0 && MapObjectFactory.getClassForUrl(url) == null)
			throw new Exception("Unknown kind of map for " + name + ": " + url);
	}

	/** Widens the extent by the extents of the layers' maps. */
	public void growExtents(WorldRect extent)
	{
		for (int i = 0; i < layers.size(); i++)
		{
			MapObject m = get(i).getMapObject(AppDaddy.getWorkspace());
			if (m != null && m.getExtent().isValid()) extent.grow(m.getExtent());
		}
	}

	public void load()
	{
		for (int i = 0; i < layers.size(); i++)
		{
			MapObject m = get(i).getMapObject(AppDaddy.getWorkspace());
			try
			{
				if (m != null) m.load();
			}
			catch (IOException e)
			{
				System.out.println("InundationParameter: can't load " + get(i).getMapUrl() + " " + e);
			}
		}
	}

	public void unload()
	{
		for (int i = 0; i < layers.size(); i++) get(i).unload();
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
