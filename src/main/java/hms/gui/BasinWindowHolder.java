package hms.gui;

/** The outer object of the component manager's close listener: holds the main window keeping that manager. */
class BasinWindowHolder
{
	MainFrame owner;
}
