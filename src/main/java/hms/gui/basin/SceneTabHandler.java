package hms.gui.basin;

public class SceneTabHandler {
}
