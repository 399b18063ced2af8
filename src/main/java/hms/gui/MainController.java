package hms.gui;

/** The outer object of the edit and view action handlers: holds the frame they forward events to. */
class MainController
{
	Frame frame;

	/** The frame handling the edit and view events; how it handles them is not known from the code. */
	abstract static class Frame
	{
		abstract void handleEdit(java.awt.event.ActionEvent e);

		abstract void handleView(java.awt.event.ActionEvent e);
	}
}
