package rma.awt;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Bold centred heading at the top of a popup menu.
 */
public class RMAJMenuLabel extends JLabel
{
	public RMAJMenuLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(new EmptyBorder(2, 4, 2, 4));
	}
}
