package rma.awt;

import java.awt.LayoutManager;

/**
 * A panel of a properties dialog or tab: fillPanel shows the data, savePanel stores it.
 */
public class DefaultJPanel extends AbstractJPanel
{
	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** Shows the data in the fields; a panel without data has nothing to show. */
	public void fillPanel()
	{
	}

	/** Stores the fields' data; false keeps the dialog open. A panel without data saves nothing. */
	public boolean savePanel()
	{
		return isValid(true);
	}
}
