package rma.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of dialog buttons chosen by bit flags: OK (8), Save (16), Open (32), Delete (64), Rename
 * (1024), Cancel (4), Apply (2) and Close (256). A press reaches each ButtonCmdPanelListener as an
 * ActionEvent whose id is the button's flag.
 */
public class ButtonCmdPanel extends JPanel implements ActionListener
{
	public static final int APPLY = 2;
	public static final int CANCEL = 4;
	public static final int OK = 8;
	public static final int SAVE = 16;
	public static final int OPEN = 32;
	public static final int DELETE = 64;
	public static final int CLOSE = 256;
	public static final int RENAME = 1024;

	private static final int[] IDS = {OK, OPEN, SAVE, DELETE, RENAME, CANCEL, APPLY, CLOSE};
	private static final String[] LABELS = {"OK", "Open", "Save", "Delete", "Rename", "Cancel", "Apply", "Close"};

	private final Vector listeners = new Vector();
	private final JButton[] buttons = new JButton[IDS.length];
	private boolean applyAlwaysOn = false;

	public ButtonCmdPanel(int buttonIds)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		for(int i = 0; i < IDS.length; i++)
		{
			if((buttonIds & IDS[i]) == 0)
				continue;
			buttons[i] = new JButton(LABELS[i]);
			buttons[i].setActionCommand(Integer.toString(IDS[i]));
			buttons[i].addActionListener(this);
			add(buttons[i]);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener l)
	{
		if(!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener l)
	{
		listeners.removeElement(l);
	}

	/** The button with the given id, or null when the panel has none. */
	public JButton getButton(int id)
	{
		for(int i = 0; i < IDS.length; i++)
			if(IDS[i] == id)
				return buttons[i];
		return null;
	}

	/** The button showing the given label, or null. */
	public JButton getButton(String label)
	{
		for(int i = 0; i < buttons.length; i++)
			if(buttons[i] != null && label.equals(buttons[i].getText()))
				return buttons[i];
		for(int i = 0; i < buttons.length; i++)
			if(buttons[i] != null && label.equals(LABELS[i]))
				return buttons[i];
		return null;
	}

	public void setButtonEnable(int id, boolean enabled)
	{
		JButton b = getButton(id);
		if(b != null)
			b.setEnabled(enabled);
	}

	/** Presses the button with the given id, when the panel has it and it is enabled. */
	public void doButtonClick(int id)
	{
		JButton b = getButton(id);
		if(b != null && b.isEnabled())
			b.doClick(0);
	}

	/** Enables Apply, unless it is kept always on. */
	public void setApplyEnabled(boolean enabled)
	{
		JButton apply = getButton(APPLY);
		if(apply != null)
			apply.setEnabled(enabled || applyAlwaysOn);
	}

	public void setApplyAlwaysOn(boolean on)
	{
		applyAlwaysOn = on;
		if(on)
			setApplyEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int id = Integer.parseInt(e.getActionCommand());
		ActionEvent event = new ActionEvent(this, id, e.getActionCommand(), e.getModifiers());
		Vector v = (Vector)listeners.clone();
		for(int i = 0; i < v.size(); i++)
			((ButtonCmdPanelListener)v.elementAt(i)).buttonCmdActionPerformed(event);
	}
}
