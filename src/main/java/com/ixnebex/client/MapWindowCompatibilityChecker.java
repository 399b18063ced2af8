package com.ixnebex.client;

import com.ixnebex.map.NonExclusiveManagerGlyph;
import com.ixnebex.model.Manager;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.util.List;

/**
 <p><br>
 Things this class wraps:
 <br>
 - compability rules for the <code>MapPanel</code>
 </p>

 */
public class MapWindowCompatibilityChecker
{
// ---------------------------------------------------------------------
//
// 	Data
//
// ---------------------------------------------------------------------

	/**
	 * 保存地图窗口
	 */
	protected MapWindow _mapWindow;

// ---------------------------------------------------------------------
//
// 	Constructors
//
// ---------------------------------------------------------------------

	/**
	 * Construct a new MapWindowCompatibilityChecker instance.
	 *
	 * @param mapWindow The container of the MapPanel.
	 */
	public MapWindowCompatibilityChecker(MapWindow mapWindow)
	{
		_mapWindow = mapWindow;
	}

// ---------------------------------------------------------------------
//
// 	Public Methods
//
// ---------------------------------------------------------------------

	/**
	 * Only one exclusive Manager of a given class may be in a map window.
	 *
	 * @param managerObject The Manager we are examining.
	 * @param attachments Objects that could be associated with the Manager.
	 * @return True if we believe the Manager is compatible.
	 */
	public boolean isManagerCompatible(Manager managerObject, List attachments)
	{
		// A manager that is not also a MapObjectInterface is never compatible.
		boolean okay = false;

		if (!(
			managerObject instanceof MapObjectInterface))
		{
			return okay;
		}

		MapObjectInterface mapObject = (MapObjectInterface)managerObject;
		okay = this.isManagerCompatible(mapObject);

		// Attachments are checked only after the manager itself passed. A null or empty list skips
		// them, and attachments that are not map objects are ignored.
		if (okay && attachments != null && attachments.size() != 0)
		{
			for(int an = 0; an < attachments.size(); an++)
			{
				Object someObject = attachments.get(an);
				if (someObject instanceof MapObjectInterface)
				{
					okay =
						isManagerCompatible(
							(MapObjectInterface)someObject);
					if (!okay)
					{
						return okay;
					}
				}
			}

			// Reached only when every map attachment passed.
			okay = true;
		}

		return okay;
	}

	/**
	 * Null is never compatible. Otherwise the object is compatible when the panel has no manager
	 * glyphs, when the glyph for its class is non-exclusive or absent, or when that glyph already
	 * holds this same instance.
	 */
	public boolean isManagerCompatible(MapObjectInterface mapObject)
	{
		if (mapObject == null)
		{
			return false;
		}

		MapPanel mapPanel = _mapWindow.getMapPanel();

		MapGlyph glyph = null;
		boolean isManagerCompatible = false;
		// Glyphs are matched by the runtime class name of the object.
		String className = mapObject.getClass().getName();

		if (mapPanel.managerGlyphList().size() == 0)
		{
			isManagerCompatible = true;
		}

		else if  (
			(glyph = mapPanel.findGlyphForMapObjectClass(className))
				instanceof NonExclusiveManagerGlyph)
		{
			isManagerCompatible = true;
		}

		else if (glyph == null||
			glyph.getMap() == mapObject)
		{
			// This is an identity test: re-adding the same instance passes, but another instance
			// of the same exclusive class is refused.
			isManagerCompatible = true;
		}

		return isManagerCompatible;

	}
}
