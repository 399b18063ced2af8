package rma.awt;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** This class renders each item in the message box. */
final class RMAMessageBoxCellRenderer extends DefaultListCellRenderer {
	final RMAMessageBox box;
	RMAMessageBoxCellRenderer(RMAMessageBox box){
		super();
		this.box=box;
	}

    /**
     * Selection and focus are forced off, so every message line looks the same whatever the list
     * state.
     */
    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
                              boolean isSelected, boolean cellHasFocus) {
        // Never paint the selection or focus state.
        return super.getListCellRendererComponent(list, value, index, false, false);
    }
}
