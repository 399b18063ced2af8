package hms.gui;

/** The outer object of the clear-selection, reset and report listeners: reaches their frame through its owner. */
class ViewCommandHost
{
	Owner owner;

	/** The host's owner, which holds the frame. */
	static class Owner
	{
		Frame frame;
	}

	/** The frame the listeners clear, reset and print; its clear and reset are not known from the code. */
	abstract static class Frame
	{
		abstract void clearSelection();

		abstract void reset();
	}
}
