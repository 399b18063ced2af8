package hec.map.aishape.ui;

import java.awt.GridBagLayout;

/** Base of the panels shown inside a style tab (one style, or by attribute values), laid out on a grid bag. */
public abstract class AbstractSymbolSubPanel extends AbstractAiShapeProperitesPanel
{
	public AbstractSymbolSubPanel()
	{
		setLayout(new GridBagLayout());
	}

	public String getTitle()
	{
		return "";
	}
}
