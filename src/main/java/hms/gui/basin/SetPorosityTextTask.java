package hms.gui.basin;

public class SetPorosityTextTask {
}
