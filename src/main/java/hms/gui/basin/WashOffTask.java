package hms.gui.basin;

public class WashOffTask {
}
