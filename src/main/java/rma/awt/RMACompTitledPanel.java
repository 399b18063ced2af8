package rma.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Options panel framed by a border whose title is a component (a check box, say); the panel's
 * fields go in getContentPane. When transmitting is allowed, a title check box enables or disables
 * the transmitter component (and all within it) as it is checked or cleared.
 */
public class RMACompTitledPanel extends DefaultJPanel
{
	private final JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JPanel contentPane = new JPanel();
	private JComponent titleComponent;
	private Component transmitter;
	private boolean transmittingAllowed = false;
	private final ActionListener transmit = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			transmit();
		}
	};

	public RMACompTitledPanel()
	{
		super(new BorderLayout());
		JPanel frame = new JPanel(new BorderLayout());
		frame.setBorder(BorderFactory.createEtchedBorder());
		frame.add(contentPane, BorderLayout.CENTER);
		add(titlePanel, BorderLayout.NORTH);
		add(frame, BorderLayout.CENTER);
	}

	public JPanel getContentPane()
	{
		return contentPane;
	}

	/** The component shown as the title. */
	public void setTitleComponent(JComponent title)
	{
		if(titleComponent instanceof AbstractButton)
			((AbstractButton)titleComponent).removeActionListener(transmit);
		titleComponent = title;
		titlePanel.removeAll();
		titlePanel.add(title);
		if(title instanceof AbstractButton)
			((AbstractButton)title).addActionListener(transmit);
		revalidate();
	}

	public void setTransmittingAllowed(boolean allowed)
	{
		transmittingAllowed = allowed;
		transmit();
	}

	/** The component the title check box enables and disables. */
	public void setTransmitter(Component c)
	{
		transmitter = c;
		transmit();
	}

	private void transmit()
	{
		if(transmittingAllowed && transmitter != null && titleComponent instanceof AbstractButton)
			setEnabled(transmitter, ((AbstractButton)titleComponent).isSelected());
	}

	private static void setEnabled(Component c, boolean enabled)
	{
		c.setEnabled(enabled);
		if(c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for(int i = 0; i < children.length; i++)
				setEnabled(children[i], enabled);
		}
	}
}
