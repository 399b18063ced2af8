/*
 * Shrinks the table's font by one point, keeping its name and style, then resets the row height
 * and revalidates so the rows fit the smaller font.
 */
package rma.awt;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RmaTableFontShrinkAction extends AbstractAction {
	final RmaJTable table;
    RmaTableFontShrinkAction(RmaJTable table) {
	    super();
	    this.table=table;
    }

    @Override
	public void actionPerformed(ActionEvent arg0) {
		Font font = table.getFont();
		Font newFont = new Font(font.getName(),font.getStyle(),font.getSize()-1);
		table.setFont(newFont);
		table.setRowHeight();
		table.revalidate();
	}
}
