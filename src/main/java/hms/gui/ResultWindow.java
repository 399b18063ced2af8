package hms.gui;

/** The outer object of the report listener: holds the frame whose model it prints. */
class ResultWindow
{
	Frame frame;

	/** The frame holding the printed model. */
	static class Frame
	{
		Object model;
	}
}
