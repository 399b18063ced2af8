package rma.awt;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Toolbar button showing or hiding one attribute of an attribute set in a mode: it keeps its info's
 * selected state, and a right click on a selected button offers to hide the attribute.
 */
public class RMAJAttributeToolbarButton extends RMAJToolbarButton
{
	private final String modeName;
	private final ToolbarButtonMouseListener mouseListener = new ToolbarButtonMouseListener(this);
	private final ItemListener stateListener = new ItemListener()
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			getGlyphButtonInfo().setSelected(isSelected());
		}
	};

	public RMAJAttributeToolbarButton(RMAGlyphButtonInfo info, String modeName)
	{
		super(info);
		this.modeName = modeName;
		addMouseListener(mouseListener);
		addItemListener(stateListener);
	}

	/** The mode the button belongs to. */
	public String getModeName()
	{
		return modeName;
	}

	/** Shows a menu at the point to hide the attribute (a click that deselects the button). */
	void showPopup(Point p)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem hide = new JMenuItem("Hide " + getGlyphButtonInfo().getGlyphElement());
		hide.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(isSelected())
					doClick();
			}
		});
		menu.add(hide);
		menu.show(this, p.x, p.y);
	}

	/** Detaches the button's own listeners when it is taken off the toolbar. */
	public void removeListeners()
	{
		removeMouseListener(mouseListener);
		removeItemListener(stateListener);
	}
}
