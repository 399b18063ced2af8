package hms.gui.basin;

public class RefreshCcFuncsTask {
}
