package hms.gui.basin;

public class SetCaptionTask {
}
