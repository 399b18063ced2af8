package hms.gui.results;

/** The view a ResultsFrameHandler updates on the event thread; its updates are not known from the code. */
abstract class SedimentMethodListener
{
	abstract void resetUpdate();

	abstract void startUpdate();
}
