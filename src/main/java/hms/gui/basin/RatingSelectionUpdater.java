package hms.gui.basin;

public class RatingSelectionUpdater {
}
