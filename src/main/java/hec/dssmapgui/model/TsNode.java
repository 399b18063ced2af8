package hec.dssmapgui.model;

import hec.gfx2d.PlotIconBase;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.IconNode;

/**
 * A time-series location on the map: drawn as its plot icon at its location, shown only within
 * its map scale range.
 */
public class TsNode extends NamedType implements IconNode
{
	protected WorldPt _location = new WorldPt();
	protected String _iconName = "";
	protected int _minimumScale = Integer.MIN_VALUE;
	protected int _maximumScale = Integer.MAX_VALUE;
	protected transient PlotIconBase _plotIcon;

	public TsNode()
	{
	}

	public TsNode(String name, WorldPt location)
	{
		super(name);
		_location.init(location);
	}

	public WorldPt getLocation()
	{
		return _location;
	}

	public String getIconName()
	{
		return _iconName;
	}

	public void setIconName(String iconName)
	{
		_iconName = iconName;
	}

	/** The icon plotting the location's data, or null. */
	public PlotIconBase getPlotIcon()
	{
		return _plotIcon;
	}

	public void setPlotIcon(PlotIconBase icon)
	{
		_plotIcon = icon;
	}

	public void setScaleRange(int minimumScale, int maximumScale)
	{
		_minimumScale = minimumScale;
		_maximumScale = maximumScale;
	}

	/** True when the node is shown at the map scale. */
	public boolean isShownAtScale(double scale)
	{
		return scale < 0 || (scale >= _minimumScale && scale <= _maximumScale);
	}
}
