package hms.gui.basin;

public class TailwaterMethodUpdate {
}
