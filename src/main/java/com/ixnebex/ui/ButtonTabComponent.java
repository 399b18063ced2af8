package com.ixnebex.ui;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A <code>JPanel</code> component for a tab, with a title and a close button.
 *
 */
public class ButtonTabComponent extends JPanel{
	// Hold the tabbed pane
	final JTabbedPane tabbedPane;

	//labels on the tabs
	private final JLabel titleLabel;

	//close button on the tabs
	private final JButton closeButton;

	//mouselistener for the tab's close button
	static final MouseListener closeListener = new TabCloseMouseListener();
	
	/**
	 * Constructs a <code>ButtonTabComponent</code>
	 * @param title the title of the tab
	 * @param tabbedPane_ the tabbed pane holding the tab
	 */
    public ButtonTabComponent(final String title, final JTabbedPane tabbedPane_) {
        // Zero gaps keep the title and button tight. A null pane fails here rather than later,
        // when the close button uses it.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        if (tabbedPane_ == null) {
            throw new NullPointerException("TabbedPane is null");
        }
        tabbedPane = tabbedPane_;
        // Transparent so the tab's own background shows through.
        setOpaque(false);
        
        //title of the tab
        titleLabel = new JLabel(title);
        
        //close button on the tab
        closeButton = new TabCloseButton(this);
        add(titleLabel);
        // A 5-pixel gap separates the title from the close button.
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        add(closeButton);
        // A 2-pixel top border adjusts the component's vertical position in the tab.
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }
}
