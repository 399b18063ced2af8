package hms.gui;

/** The outer object of the B, C and D button listeners: holds the owner whose buttons they press. */
class ToolbarHolder
{
	Owner owner;

	/** The toolbar owner; what its buttons do is not known from the code. */
	abstract static class Owner
	{
		abstract void buttonB();

		abstract void buttonC();

		abstract void buttonD();
	}
}
