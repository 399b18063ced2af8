package hec.dssgui;

/**
 * A tab of the math functions window: it computes on the data sets of the window.
 */
public interface MathTab
{
	/** Runs the operation chosen on the tab; true if it produced a result. */
	boolean compute();

	/** The title of the tab. */
	String getTabName();

	/** True when the tab's entries allow a compute; the status line tells what is missing. */
	boolean isComputable();
}
