package hms.gui.basin;

public class ScsDepthRefresh {
}
