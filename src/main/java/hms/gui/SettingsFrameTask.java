package hms.gui;

/** The outer object of the apply and reset listeners: holds the settings frame they act on. */
class SettingsFrameTask
{
	Frame frame;

	/** The settings frame; what its apply and reset do is not known from the code. */
	abstract static class Frame
	{
		abstract void apply();

		abstract void reset();
	}
}
