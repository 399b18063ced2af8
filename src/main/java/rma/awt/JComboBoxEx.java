/*
 * Combo box that adds a string only when no equal item exists and skips clearing when it is
 * already empty.
 */
package rma.awt;

public class JComboBoxEx extends RmaJComboBox {
    public JComboBoxEx()
    {
        super();
    }

	//==============================================================================
    public void addItemExclusive(String item) {
        boolean exists = false;
        // Matching uses String.equals. On a match the selection is left as it is; otherwise the
        // new item, added last, becomes selected.
        for(int i=0; i<this.getItemCount(); i++) {
            if (item.equals(this.getItemAt(i))) {
                exists = true;
            }
        }
        if (!exists) {
            this.addItem(item);
            this.setSelectedIndex(this.getItemCount()-1);
        }
    }

	//==============================================================================
	public void removeAllItems()
	{
		if (this.getItemCount() > 0) {
			super.removeAllItems();
		}
	}
}
