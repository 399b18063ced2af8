package rma.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import rma.lang.Modifiable;

/**
 * Dialog with the library's common behaviour: Enter presses the OK button and Escape the Cancel
 * button (found by their labels), a modified state that turns the button panel's Apply on, a
 * default size, centring on the parent, and a list of the open dialogs.
 */
public class RMAJDialog extends JDialog implements Modifiable
{
	private static final Vector openWindows = new Vector();
	private static int unitSystem = 1;
	private static TimeZone timeZone = TimeZone.getDefault();

	/** The last ButtonCmdPanel added to the content pane. */
	ButtonCmdPanel buttonPanel;
	/** The button made the root pane's default button by registerEnterKey. */
	JButton defaultButton;

	private boolean modified = false;
	private boolean ignoreModifiedEvents = false;
	private boolean systemClosable = true;
	private String okSearchString = "OK";
	private String cancelSearchString = "Cancel";
	private Dimension defaultSize;

	public RMAJDialog()
	{
		this((Frame)null, false);
	}

	public RMAJDialog(Frame parent)
	{
		this(parent, false);
	}

	public RMAJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public RMAJDialog(Frame parent, String title)
	{
		this(parent, title, false);
	}

	public RMAJDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	public RMAJDialog(Dialog parent)
	{
		this(parent, false);
	}

	public RMAJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public RMAJDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	public RMAJDialog(Window parent, String title, boolean modal)
	{
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		init();
	}

	private void init()
	{
		openWindows.addElement(this);
		getContentPane().addContainerListener(new RMAJDialogContainerListener(this));
		addFocusListener(new RMAJDialogFocusListener(this));
		getRootPane().setToolTipText("");
		if(RmaJFrame.getDefaultIconImage() != null)
			setIconImage(RmaJFrame.getDefaultIconImage());
	}

	@Override
	protected JRootPane createRootPane()
	{
		return new RMAJDialogRootPane(this);
	}

	@Override
	public void dispose()
	{
		openWindows.removeElement(this);
		super.dispose();
	}

	/** The dialogs created and not yet disposed. */
	public static Vector<RMAJDialog> getOpenWindows()
	{
		return new Vector(openWindows);
	}

	public static void setUnitSystem(int system)
	{
		unitSystem = system;
	}

	/** The unit system the application displays values in. */
	public static int getUnitSystem()
	{
		return unitSystem;
	}

	public static void setTimeZone(TimeZone tz)
	{
		timeZone = tz;
	}

	/** The time zone the application displays times in. */
	public static TimeZone getTimeZone()
	{
		return timeZone;
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	/** Also turns the button panel's Apply on or off. Dropped while modified events are ignored. */
	@Override
	public void setModified(boolean mod)
	{
		if(ignoreModifiedEvents)
			return;
		modified = mod;
		if(buttonPanel != null)
			buttonPanel.setApplyEnabled(mod);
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

	public void setOKButtonSearchString(String s)
	{
		okSearchString = s;
	}

	public void setCancelButtonSearchString(String s)
	{
		cancelSearchString = s;
	}

	/** Enter presses the button labelled with the OK search string, made the default button. */
	public void registerEnterKey(boolean register)
	{
		registerKey(getRootPane(), KeyEvent.VK_ENTER, new RMAJDialogEnterListener(this), register);
		if(register)
		{
			AbstractButton b = findButton(getContentPane(), okSearchString);
			if(b instanceof JButton)
			{
				defaultButton = (JButton)b;
				getRootPane().setDefaultButton(defaultButton);
			}
		}
	}

	/** Escape presses the button labelled with the Cancel search string, or hides the dialog. */
	public void registerEscapeKey(boolean register)
	{
		registerKey(getRootPane(), KeyEvent.VK_ESCAPE, new RMAJDialogEscapeListener(this), register);
	}

	/** Binds the key, pressed anywhere in the window, to the listener; or frees it. */
	static void registerKey(JRootPane root, int keyCode, ActionListener l, boolean register)
	{
		KeyStroke ks = KeyStroke.getKeyStroke(keyCode, 0);
		if(register)
			root.registerKeyboardAction(l, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		else
			root.unregisterKeyboardAction(ks);
	}

	protected void enterKeyPressed()
	{
		AbstractButton b = findButton(getContentPane(), okSearchString);
		if(b != null && b.isEnabled())
			b.doClick();
	}

	protected void escapeKeyPressed()
	{
		AbstractButton b = findButton(getContentPane(), cancelSearchString);
		if(b == null && buttonPanel != null)
			b = buttonPanel.getButton(ButtonCmdPanel.CLOSE);
		if(b != null && b.isEnabled())
			b.doClick();
		else if(b == null)
			setVisible(false);
	}

	/** The first showing button below the container whose label equals the text. */
	static AbstractButton findButton(Container c, String text)
	{
		if(text == null)
			return null;
		Component[] comps = c.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof AbstractButton && text.equals(((AbstractButton)comps[i]).getText())
				&& comps[i].isVisible())
				return (AbstractButton)comps[i];
			if(comps[i] instanceof Container)
			{
				AbstractButton b = findButton((Container)comps[i], text);
				if(b != null)
					return b;
			}
		}
		return null;
	}

	/** Empties the dialog's text fields and areas and clears its modified state. */
	public void clearForm()
	{
		clearTextComponents(getContentPane());
		setModified(false);
	}

	private static void clearTextComponents(Container c)
	{
		Component[] comps = c.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof JTextComponent)
				((JTextComponent)comps[i]).setText("");
			else if(comps[i] instanceof Container)
				clearTextComponents((Container)comps[i]);
		}
	}

	/** Makes the dialog's text components and tables editable or read only. */
	public void setEditable(boolean editable)
	{
		setEditable(getContentPane(), editable);
	}

	private static void setEditable(Container c, boolean editable)
	{
		Component[] comps = c.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof JTextComponent)
				((JTextComponent)comps[i]).setEditable(editable);
			else if(comps[i] instanceof RmaJTable)
				((RmaJTable)comps[i]).setEditable(editable);
			else if(comps[i] instanceof Container)
				setEditable((Container)comps[i], editable);
		}
	}

	/** The smallest size pack leaves the dialog at; the dialog is given it now. */
	public void setDefaultSize(int width, int height)
	{
		defaultSize = new Dimension(width, height);
		setSize(Math.max(getWidth(), width), Math.max(getHeight(), height));
	}

	public void setDefaultHeight(int height)
	{
		setDefaultSize(defaultSize == null ? getWidth() : defaultSize.width, height);
	}

	@Override
	public void pack()
	{
		super.pack();
		if(defaultSize != null)
			setSize(Math.max(getWidth(), defaultSize.width), Math.max(getHeight(), defaultSize.height));
	}

	/** Centres the dialog on its parent, or on the screen when it has no showing parent. */
	public void setLocation()
	{
		Rectangle r = getBounds();
		Rectangle p;
		if(getParent() != null && getParent().isShowing())
			p = getParent().getBounds();
		else
		{
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			p = new Rectangle(0, 0, d.width, d.height);
		}
		setLocation(Math.max(0, p.x + (p.width - r.width) / 2), Math.max(0, p.y + (p.height - r.height) / 2));
	}
}
