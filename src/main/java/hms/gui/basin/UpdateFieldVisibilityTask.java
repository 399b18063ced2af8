package hms.gui.basin;

public class UpdateFieldVisibilityTask {
}
