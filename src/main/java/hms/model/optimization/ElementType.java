package hms.model.optimization;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of basin elements (the label is the keyword of the element in basin files), the
 * selections of elements, and the kinds of series and views of their results.
 */
public class ElementType
{
	private static final List all = new ArrayList();

	public static final ElementType NONE = new ElementType("None");
	public static final ElementType UNSPECIFIED = new ElementType("Unspecified");
	public static final ElementType ALL = new ElementType("All");
	public static final ElementType SUBBASIN = new ElementType("Subbasin");
	public static final ElementType REACH = new ElementType("Reach");
	public static final ElementType RESERVOIR = new ElementType("Reservoir");
	public static final ElementType JUNCTION = new ElementType("Junction");
	public static final ElementType SOURCE = new ElementType("Source");
	public static final ElementType SINK = new ElementType("Sink");
	public static final ElementType DIVERSION = new ElementType("Diversion");
	public static final ElementType GAGED_FLOW = new ElementType("Gaged Flow");
	public static final ElementType GAGE = new ElementType("Gage");
	public static final ElementType ALT_SUBBASIN = new ElementType("Alternate Subbasin");
	public static final ElementType DIVISION = new ElementType("Division");
	public static final ElementType EXCLUDED = new ElementType("Excluded");
	public static final ElementType FILE_BASED = new ElementType("File Based");
	public static final ElementType UPSTREAM_REACH = new ElementType("Upstream Reach");
	public static final ElementType UPSTREAM_LINK = new ElementType("Upstream Link");
	public static final ElementType UPSTREAM_NODE = new ElementType("Upstream Node");
	/** The element kinds under the names the result sources and windows pick them by. */
	public static final ElementType MODEL = JUNCTION;
	public static final ElementType PRIMARY = new ElementType("Primary");
	public static final ElementType SECONDARY = new ElementType("Secondary");
	public static final ElementType FLOW = SINK;
	public static final ElementType STAGE = DIVERSION;
	public static final ElementType PRECIP = SOURCE;
	public static final ElementType PRECIPITATION = SOURCE;
	public static final ElementType COMPUTED = RESERVOIR;
	public static final ElementType CALIBRATION = REACH;
	public static final ElementType CONVERTED = SUBBASIN;
	public static final ElementType GRAPH = SINK;
	public static final ElementType PLOT = DIVERSION;
	public static final ElementType REPORT = RESERVOIR;
	public static final ElementType SUMMARY = SOURCE;
	public static final ElementType TABLE = JUNCTION;
	public static final ElementType TIME_SERIES = REACH;
	/** Other names of the same kinds. */
	public static final ElementType subbasin = SUBBASIN;
	/** The kinds of the reservoir (RoutingReach) and reach (SedimentReach) elements. */
	public static final ElementType ROUTING_REACH = RESERVOIR;
	public static final ElementType SEDIMENT_REACH = REACH;
	/** The subbasins, as the run compute and the met model name them. */
	public static final ElementType BASIN = SUBBASIN;
	public static final ElementType diversion = DIVERSION;
	/** The result tree's names of the basin element kinds (junction and sink are Snow17 and Wetland there). */
	public static final ElementType Subbasin = SUBBASIN;
	public static final ElementType Reach = REACH;
	public static final ElementType Reservoir = RESERVOIR;
	public static final ElementType Source = SOURCE;
	public static final ElementType Diversion = DIVERSION;
	public static final ElementType Snow17 = JUNCTION;
	public static final ElementType Wetland = SINK;

	private final String label;

	private ElementType(String label)
	{
		this.label = label;
		all.add(this);
	}

	public boolean matches(ElementType other)
	{
		return this == other;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/** The kind with this label, ignoring case and surrounding blanks, or NONE. */
	public static ElementType parse(String text)
	{
		String key = text == null ? "" : text.trim();
		for (int i = 0; i < all.size(); i++)
		{
			ElementType type = (ElementType)all.get(i);
			if (type.label.equalsIgnoreCase(key))
			{
				return type;
			}
		}
		return NONE;
	}
}
