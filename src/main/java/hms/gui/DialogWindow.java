package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An element's editor in a window of its own, opened from the basin map: OK applies the edits
 * and closes, Cancel closes without applying.
 */
public class DialogWindow extends JFrame
{
	private static final List open = new ArrayList();
	private final BasinModel basin;
	private final BasinElement2 element;
	private final Point location;
	private ElementPanel editor;

	public DialogWindow(BasinModel basin, BasinElement2 element, Point location)
	{
		this.basin = basin;
		this.element = element;
		this.location = location;
		setIconImage(Icons.getIcon("PROG_16").getImage());
	}

	/** Builds the editor and shows the window at its location. */
	void initContent()
	{
		setTitle(MessageFormat.format(Messages.getMessage("ElementEditor_Title"), element.getName()));
		editor = new ElementPanel(element, basin);
		JButton ok = new JButton(Messages.getMessage("ElementEditor_OK"));
		JButton cancel = new JButton(Messages.getMessage("ElementEditor_Cancel"));
		ok.addActionListener(new FirstActionForwarder(this));
		cancel.addActionListener(new SecondActionForwarder(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(editor, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		if (location != null) setLocation(location);
		else setLocationRelativeTo(null);
		synchronized (open) {
			open.add(this);
		}
		setVisible(true);
	}

	/** Applies the edits and closes. */
	void firstAction()
	{
		if (editor.applyChanges()) close();
	}

	/** Closes without applying. */
	void secondAction()
	{
		close();
	}

	private void close()
	{
		synchronized (open) {
			open.remove(this);
		}
		setVisible(false);
		editor.dispose();
		dispose();
	}

	/** Applies the edits of every open element editor and closes them, as before a save. */
	public static void closeAll()
	{
		Object[] windows;
		synchronized (open) {
			windows = open.toArray();
		}
		for (int i = 0; i < windows.length; i++)
			((DialogWindow) windows[i]).firstAction();
	}
}
