package hms.model.precip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The evapotranspiration methods of a meteorologic model, also used as the category of the
 * evapotranspiration element a subbasin or grid cell gets from them. Several names stand for one
 * method: the names are those the callers use.
 */
public class ElementKind {
	private static List registry = new ArrayList();

	public static final ElementKind none = new ElementKind("No Evapotranspiration", false);
	public static final ElementKind monthly = new ElementKind("Monthly Average", false);
	public static final ElementKind priestTaylor = new ElementKind("Priestley Taylor", false);
	public static final ElementKind gridPriestTaylor = new ElementKind("Gridded Priestley Taylor", true);

	public static final ElementKind UNASSIGNED = none;
	public static final ElementKind MONTHLY_AVERAGE = monthly;
	public static final ElementKind DEFAULT = monthly;
	public static final ElementKind SERIES = monthly;
	public static final ElementKind ET_SERIES = monthly;
	public static final ElementKind STATION = priestTaylor;
	public static final ElementKind ET_MODEL = priestTaylor;
	public static final ElementKind COEFFICIENT = priestTaylor;
	public static final ElementKind GRIDDED_PRIESTLEY_TAYLOR = gridPriestTaylor;
	public static final ElementKind evapotranspiration = gridPriestTaylor;
	public static final ElementKind GRIDDED = gridPriestTaylor;

	private final String label;
	private final boolean gridded;

	private ElementKind(String label, boolean gridded) {
		this.label = label;
		this.gridded = gridded;
		registry.add(this);
	}

	public boolean isGridded() {
		return gridded;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * The method whose label matches, ignoring case; none when nothing matches.
	 */
	public static ElementKind fromLabel(String label) {
		for (Iterator i = registry.iterator(); i.hasNext();) {
			ElementKind kind = (ElementKind) i.next();
			if (kind.label.equalsIgnoreCase(label.trim())) {
				return kind;
			}
		}
		return none;
	}

	public static ElementKind parse(String label) {
		return fromLabel(label);
	}
}
