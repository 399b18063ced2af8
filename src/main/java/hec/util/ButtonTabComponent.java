/*
 * Builds a tab header for a JTabbedPane: a title label and a close button laid out left to right
 * with no gaps. Both TabTitleLabel and TabCloseButton are given this panel. They reach the pane
 * through tabbedPane and the button's tip through _toolTipText. One static mouseListener is
 * shared, and it shows a button's border only while the mouse is over it.
 */
package hec.util;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab component with the tab's title and a button that closes the tab.
 */
public class ButtonTabComponent extends JPanel
{
	/** Shows the close button's border while the mouse is over it. */
	static final MouseListener mouseListener = new MouseAdapter()
	{
		@Override
		public void mouseEntered(MouseEvent e)
		{
			// Only buttons are changed, so the listener does nothing on any other component.
			if (e.getComponent() instanceof AbstractButton)
				((AbstractButton) e.getComponent()).setBorderPainted(true);
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			if (e.getComponent() instanceof AbstractButton)
				((AbstractButton) e.getComponent()).setBorderPainted(false);
		}
	};

	final JTabbedPane tabbedPane;
	final String _toolTipText;

	public ButtonTabComponent(JTabbedPane pane)
	{
		this(pane, "Close this tab");
	}

	public ButtonTabComponent(JTabbedPane pane, String toolTipText)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// A null pane fails here, at construction, rather than on the first close.
		if (pane == null)
			throw new NullPointerException("TabbedPane is null");
		tabbedPane = pane;
		_toolTipText = toolTipText;
		// Transparent so the tab's own background shows through.
		setOpaque(false);
		TabTitleLabel label = new TabTitleLabel(this);
		// A 5 px gap between the title and the close button.
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(label);
		add(new TabCloseButton(this));
		// 2 px at the top.
		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	}
}
