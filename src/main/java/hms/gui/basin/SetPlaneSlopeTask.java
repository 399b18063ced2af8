package hms.gui.basin;

public class SetPlaneSlopeTask {
}
