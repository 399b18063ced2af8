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
	/** The project tree's and editors' names; the primary and secondary monthly ET kinds are those with ET nodes per subbasin. */
	public static final ElementKind monthlyEt = monthly;
	public static final ElementKind monthlyAverage = monthly;
	public static final ElementKind monthlyEtPrimary = monthly;
	public static final ElementKind priestTaylorEt = priestTaylor;
	public static final ElementKind priestleyTaylor = priestTaylor;
	public static final ElementKind monthlyEtSecondary = priestTaylor;
	public static final ElementKind gridPriestTaylorEt = gridPriestTaylor;
	/** Message keys of the kinds' display names, in the order of the kinds. */
	private static final String[] DISPLAY_KEYS = {"No_Evapotrans_Name", "MonthlyET_Name", "PriestTaylorET_Name",
		"GridPriestTaylorET_Name"};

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

	public String getName() {
		return label;
	}

	/** The names of all kinds, in order. */
	public static java.util.Vector getNames() {
		java.util.Vector names = new java.util.Vector();
		for (Iterator i = registry.iterator(); i.hasNext();) {
			names.add(((ElementKind) i.next()).label);
		}
		return names;
	}

	/** The names the editors show for the kinds, in order. */
	public static java.util.Vector getDisplayNames() {
		java.util.Vector names = new java.util.Vector();
		for (int i = 0; i < DISPLAY_KEYS.length; i++) {
			names.add(hms.Messages.getMessage(DISPLAY_KEYS[i]));
		}
		return names;
	}

	public static ElementKind fromName(String name) {
		return fromLabel(name);
	}

	public static ElementKind parse(String label) {
		return fromLabel(label);
	}
}
