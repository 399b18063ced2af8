/*
 * ButtonGroup that ignores null and duplicate buttons and notes a button as selected if it is
 * already selected when added; removing that button clears the note. Selection changes are
 * forwarded only for models that belong to one of its buttons.
 */
package rma.awt;

import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class JButtonGroup extends ButtonGroup {
	private AbstractButton selectedButton;
	//==============================================================================
	public void add(AbstractButton b)
	{
		// buttons is the superclass's protected list, so adding a button a second time does
		// nothing.
		if (b == null || buttons.contains(b))
		{
			return;
		}
		super.add(b);
		if (this.getSelection() == b.getModel())
		{
			this.selectedButton = b;
		}
	}
	//==============================================================================
	public void remove(AbstractButton b)
	{
		if (b != null)
		{
			if (this.selectedButton == b)
			{
				this.selectedButton = null;
			}
			super.remove(b);
		}
	}
	//==============================================================================
	public void setSelected(ButtonModel m, boolean b) {
		// getButton returns null for an unknown model, and the list never holds null, so such
		// calls are ignored.
		AbstractButton button = getButton(m);
		if (buttons.contains(button))
			super.setSelected(m,b);
	}
	//==============================================================================
	public AbstractButton getButton(ButtonModel m )
	{
		for (Iterator i = this.buttons.iterator();i.hasNext();)
		{
			AbstractButton b = (AbstractButton)i.next();
			if (b.getModel() == m)
			{
				return b;
			}
		}
		return null;
	}
}
