package hms.gui.basin;

public class RatingCurveRefresh {
}
