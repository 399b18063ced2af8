package hec.client;

import javax.swing.UIManager;

/**
 * Sets the look and feel of the client windows.
 */
public class LookAndFeel
{
	private LookAndFeel()
	{
	}

	/** The platform's look and feel; Swing's own when that can't be set. */
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.out.println("setLookAndFeel: " + e);
		}
	}
}
