package hms.gui.basin;

public class ShowWetRateTask {
}
