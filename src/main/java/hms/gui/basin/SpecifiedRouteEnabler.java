package hms.gui.basin;

public class SpecifiedRouteEnabler {
}
