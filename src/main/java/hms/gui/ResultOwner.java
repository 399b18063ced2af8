package hms.gui;

/** The outer object of the result window's close listener: holds the summary window it cleans up. */
class ResultOwner
{
	SummaryTableFrame2 frame;
}
