package hms.gui;

/** The outer object of the forwarding listeners: holds the parent they pass clicks on to. */
class SedimentParameterListener
{
	Parent parent;

	/** The parent taking the forwarded clicks; what it does with them is not known from the code. */
	abstract static class Parent
	{
		abstract void forwardAction(java.awt.event.ActionEvent e);

		abstract void forwardEvent(java.awt.event.ActionEvent e);
	}
}
