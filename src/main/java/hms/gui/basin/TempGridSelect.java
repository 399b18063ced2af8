package hms.gui.basin;

public class TempGridSelect {
}
