package hms.model.basin.baseflow;

import hms.Messages;
import hms.model.LabelEnum;
import hms.model.data.ModelSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** An enumeration of the subbasin baseflow methods.
 */
public class BaseflowMethod extends LabelEnum {

    private static final List registry = new ArrayList();
    private final String key;

    private BaseflowMethod(String name, String key) {
	super(name, registry);
	this.key = key;
    }

    public static final BaseflowMethod UNSPECIFIED = new BaseflowMethod("Unspecified", null);
    public static final BaseflowMethod NONE = new BaseflowMethod("None", "BNN_Name");
    /** Recession from an initial flow, restarted when the flow falls below a threshold. */
    public static final BaseflowMethod RECESSION = new BaseflowMethod("Recession", "BRE_Name");
    /** Recession bounded by a limit for each month. */
    public static final BaseflowMethod RECESSION_MONTHLY = new BaseflowMethod("Bounded Recession", "BBO_Name");
    /** A constant baseflow for each month. */
    public static final BaseflowMethod STANDARD = new BaseflowMethod("Constant Monthly", "BCM_Name");
    /** Linear reservoirs fed by the soil moisture accounting groundwater. */
    public static final BaseflowMethod SMA = new BaseflowMethod("Linear Reservoir", "BLR_Name");
    public static final BaseflowMethod BOUSSINESQ = new BaseflowMethod("Nonlinear Boussinesq", "BLB_Name");

    private static final BaseflowMethod[] ALL = {UNSPECIFIED, NONE, RECESSION, RECESSION_MONTHLY, STANDARD, SMA, BOUSSINESQ};

    /** The localized name; Unspecified has none. */
    public String getName() {
	return key == null ? label : Messages.getMessage(key);
    }

    /** The method with the given English name, ignoring case; unspecified when none matches. */
    public static BaseflowMethod parse(String text) {
	return (BaseflowMethod) find(registry, text, UNSPECIFIED);
    }

    /** The method with the given localized name; unspecified when none matches. */
    public static BaseflowMethod fromName(String text) {
	for (int i = 1; i < ALL.length; i++) {
	    if (ALL[i].getName().equalsIgnoreCase(text)) {
		return ALL[i];
	    }
	}
	return UNSPECIFIED;
    }

    /** The localized names of the methods a subbasin can use, sorted, with None first. */
    public static Vector getNames() {
	Vector names = new Vector();
	for (int i = 2; i < ALL.length; i++) {
	    names.add(ALL[i].getName());
	}
	Collections.sort(names, ModelSettings.getNameComparator());
	names.add(0, NONE.getName());
	return names;
    }
}
