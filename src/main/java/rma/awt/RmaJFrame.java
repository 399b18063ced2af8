package rma.awt;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import rma.lang.Modifiable;

/**
 * Frame with the library's common behaviour: Enter and Escape press the OK and Cancel buttons, a
 * modified state tied to the button panel's Apply, centring, a default icon shared with the
 * dialogs, and a list of the open frames.
 */
public class RmaJFrame extends JFrame implements Modifiable
{
	private static final Vector openWindows = new Vector();
	private static Image defaultIconImage;

	/** The last ButtonCmdPanel added to the content pane. */
	ButtonCmdPanel buttonCmdPanel;

	private boolean modified = false;
	private boolean ignoreModifiedEvents = false;
	private boolean systemClosable = true;

	public RmaJFrame()
	{
		this("");
	}

	public RmaJFrame(String title)
	{
		super(title);
		openWindows.addElement(this);
		getContentPane().addContainerListener(new RmaJFrameContainerListener(this));
		getRootPane().setToolTipText("");
		if(defaultIconImage != null)
			setIconImage(defaultIconImage);
	}

	@Override
	protected JRootPane createRootPane()
	{
		return new RmaJFrameRootPane(this);
	}

	@Override
	public void dispose()
	{
		openWindows.removeElement(this);
		super.dispose();
	}

	public static Vector<RmaJFrame> getOpenWindows()
	{
		return new Vector(openWindows);
	}

	public static void setUnitSystem(int system)
	{
		RMAJDialog.setUnitSystem(system);
	}

	public static void setTimeZone(TimeZone tz)
	{
		RMAJDialog.setTimeZone(tz);
	}

	public static Image getDefaultIconImage()
	{
		return defaultIconImage;
	}

	/** The icon given to frames and dialogs created from now on. */
	public static void setDefaultIconImage(Image image)
	{
		defaultIconImage = image;
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public void setModified(boolean mod)
	{
		if(ignoreModifiedEvents)
			return;
		modified = mod;
		if(buttonCmdPanel != null)
			buttonCmdPanel.setApplyEnabled(mod);
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		ignoreModifiedEvents = ignore;
	}

	public boolean isIgnoringModifiedEvents()
	{
		return ignoreModifiedEvents;
	}

	public boolean isSystemClosable()
	{
		return systemClosable;
	}

	/** Whether closing all the application's windows closes this one too. */
	public void setSystemClosable(boolean closable)
	{
		systemClosable = closable;
	}

	public void registerEnterKey(boolean register)
	{
		RMAJDialog.registerKey(getRootPane(), KeyEvent.VK_ENTER, new RmaJFrameEnterKeyListener(this), register);
	}

	public void registerEscapeKey(boolean register)
	{
		RMAJDialog.registerKey(getRootPane(), KeyEvent.VK_ESCAPE, new RmaJFrameEscapeKeyListener(this), register);
	}

	/** Presses the OK button. */
	protected void enterKeyPressed()
	{
		AbstractButton b = RMAJDialog.findButton(getContentPane(), "OK");
		if(b != null && b.isEnabled())
			b.doClick();
	}

	/** Presses the Cancel (or Close) button, or hides a closable frame. */
	protected void escapeKeyPressed()
	{
		AbstractButton b = RMAJDialog.findButton(getContentPane(), "Cancel");
		if(b == null)
			b = RMAJDialog.findButton(getContentPane(), "Close");
		if(b != null && b.isEnabled())
			b.doClick();
		else if(b == null && systemClosable)
			setVisible(false);
	}

	/** Centres the frame on the screen. */
	public void setLocation()
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(Math.max(0, (d.width - getWidth()) / 2), Math.max(0, (d.height - getHeight()) / 2));
	}
}
