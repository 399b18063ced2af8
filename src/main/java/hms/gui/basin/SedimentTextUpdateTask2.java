package hms.gui.basin;

public class SedimentTextUpdateTask2 {
}
