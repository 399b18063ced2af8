package hms.gui;

/** The outer object of the result-view button listeners: holds the frame whose result view they open or print. */
class ResultViewTask
{
	Frame frame;

	/** The frame holding the result view. */
	static class Frame
	{
		ResultView resultView;
	}

	/** The result view; how it shows its graph and tables is not known from the code. */
	abstract static class ResultView
	{
		abstract void showGraph();

		abstract void showSummaryTable();

		abstract void showTimeSeriesTable();
	}
}
