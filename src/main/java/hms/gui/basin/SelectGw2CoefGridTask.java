package hms.gui.basin;

public class SelectGw2CoefGridTask {
}
