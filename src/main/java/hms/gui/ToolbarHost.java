package hms.gui;

/** The outer object of the first, second and third action listeners: holds the target of their actions. */
class ToolbarHost
{
	Target target;

	/** The target of the three buttons; what its actions do is not known from the code. */
	abstract static class Target
	{
		abstract void performPrimaryAction();

		abstract void performSecondaryAction();

		abstract void performDefaultAction();
	}
}
