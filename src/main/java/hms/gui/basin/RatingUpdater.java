package hms.gui.basin;

public class RatingUpdater {
}
