package hms.model.optimization;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of analyses and of the entries in the analysis registry; the label is the analysis
 * type written in analysis files.
 */
public class ElementKind
{
	private static final List all = new ArrayList();

	public static final ElementKind DEPTH_AREA = new ElementKind("Depth-Area");
	public static final ElementKind FREQUENCY_ANALYSIS = new ElementKind("Frequency");
	/** any kind of analysis */
	public static final ElementKind ANALYSIS = new ElementKind("Analysis");
	public static final ElementKind Standard = new ElementKind("Standard");
	/**
	 * Other names of the same kinds: depth-area analyses work on the results of a run (a data
	 * set, with a basin) and are computed first; frequency analyses stand alone, on the results
	 * of depth-area analyses or runs, and are computed after them.
	 */
	public static final ElementKind DepthArea = DEPTH_AREA;
	public static final ElementKind DATA_SET = DEPTH_AREA;
	public static final ElementKind RUN_BASED = DEPTH_AREA;
	public static final ElementKind PRIMARY = DEPTH_AREA;
	public static final ElementKind REACH = DEPTH_AREA;
	public static final ElementKind BASIN = DEPTH_AREA;
	public static final ElementKind DAILY = DEPTH_AREA;
	public static final ElementKind Frequency = FREQUENCY_ANALYSIS;
	public static final ElementKind FREQUENCY_CURVE = FREQUENCY_ANALYSIS;
	public static final ElementKind STANDALONE = FREQUENCY_ANALYSIS;
	public static final ElementKind SECONDARY = FREQUENCY_ANALYSIS;
	public static final ElementKind SINK = FREQUENCY_ANALYSIS;
	public static final ElementKind VALUE = ANALYSIS;
	/** The basin element types, under the names the project tree compares element types with. */
	public static final ElementType Subbasin = ElementType.SUBBASIN;
	public static final ElementType Reach = ElementType.REACH;
	public static final ElementType Reservoir = ElementType.RESERVOIR;
	public static final ElementType Junction = ElementType.JUNCTION;
	public static final ElementType Source = ElementType.SOURCE;
	public static final ElementType Sink = ElementType.SINK;
	public static final ElementType Diversion = ElementType.DIVERSION;

	private final String name;

	private ElementKind(String name)
	{
		this.name = name;
		all.add(this);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/** True when this kind is the other, or either is the ANALYSIS wildcard. */
	public boolean accepts(ElementKind other)
	{
		return this == other || this == ANALYSIS || other == ANALYSIS;
	}

	/** The kind with this name, ignoring case, or null. */
	public static ElementKind fromName(String text)
	{
		for (int i = 0; i < all.size(); i++)
		{
			ElementKind kind = (ElementKind)all.get(i);
			if (kind.name.equalsIgnoreCase(text == null ? "" : text.trim()))
			{
				return kind;
			}
		}
		return null;
	}
}
