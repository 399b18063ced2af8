package hms.gui;

/** An internal frame that lays out and shows itself when it is added to the desktop. */
public interface ViewFrame
{
	void showFrame();
}
