package hec.map.aishape.ui;

import java.awt.Component;

import javax.swing.JLabel;

/** Colors lines by attribute value: the values panel without the point symbol and size. */
public class UniqueLineSymbolPanel extends UniqueSymbolPanel
{
	public UniqueLineSymbolPanel()
	{
		hideSymbolControls(this);
	}

	/** Hides the symbol style and size rows, which only points use. */
	static void hideSymbolControls(UniqueSymbolPanel panel)
	{
		panel.styleCombo.setVisible(false);
		panel.sizeSpinner.setVisible(false);
		Component[] c = panel.getComponents();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof JLabel && ("Style".equals(((JLabel) c[i]).getText()) || "Size".equals(((JLabel) c[i]).getText())))
				c[i].setVisible(false);
		}
	}
}
