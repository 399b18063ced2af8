package hms.gui.basin;

public class SelectCcFuncTask {
}
