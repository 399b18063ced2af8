package hec.dssgui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/** A result field of the statistics tab selects its text when it gets the focus, for copying. */
final class StatisticFocusListener implements FocusListener
{
	final StatisticMathTab tab;

	StatisticFocusListener(StatisticMathTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		if (e.getSource() instanceof JTextComponent)
			((JTextComponent) e.getSource()).selectAll();
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if (e.getSource() instanceof JTextComponent)
			((JTextComponent) e.getSource()).select(0, 0);
	}
}
