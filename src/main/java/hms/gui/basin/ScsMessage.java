package hms.gui.basin;

public class ScsMessage {
}
