package hms.gui.basin;

public class RenameListener {
}
