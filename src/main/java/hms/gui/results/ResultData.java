package hms.gui.results;

/**
 * A window that shows a result panel. The panel calls discard when it closes itself, so the
 * window can drop it and go away.
 */
public interface ResultData
{
	void discard();
}
