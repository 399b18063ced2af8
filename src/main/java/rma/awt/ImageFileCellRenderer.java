/*
 * Renders combo-box entries that name image files as an icon plus the file name without its
 * extension. Each entry's icon and name are built the first time it is rendered and cached by the
 * entry's string form, so later repaints reuse them.
 */
package rma.awt;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import rma.util.RMAIO;

public class ImageFileCellRenderer extends JLabel implements ListCellRenderer {
	JComboBox combo;
	/**
	 * Maps value.toString() to its IconNameItem; entries are added here and never removed.
	 */
	HashMap itemCache = null;
	
	public ImageFileCellRenderer(JComboBox comboBox) {
		super();
		this.combo = comboBox;
		setOpaque(true);
		this.itemCache = new HashMap();
	}
	//==============================================================================
	public Component getListCellRendererComponent(
	              JList list,
	              Object value,   // value to display
	              int index,      // cell index
	              boolean isSelected,  // is the cell selected
	              boolean cellHasFocus) // the list and the cell have the focus
	{
	    // Colors come from the look-and-feel's combo keys, one pair for selected cells and one for
	    // unselected cells.
	    setOpaque(true);
	    if (isSelected) {
	        setBackground(UIManager.getColor("ComboBox.selectedBackground"));
	        setForeground(UIManager.getColor("ComboBox.selectedForeground"));
	    } else {
	        setBackground(UIManager.getColor("ComboBox.background"));
	        setForeground(UIManager.getColor("ComboBox.foreground"));
	    }
	    // A null entry shows no text and no icon.
	    if (value == null) {
	    	
			setText("");
			setIcon(null);
	    } else {
			String fileName = value.toString();
			
			ImageFileCellRenderer$IconNameItem item = (ImageFileCellRenderer$IconNameItem)this.itemCache.get(fileName);
			if (item == null) {
				item = new ImageFileCellRenderer$IconNameItem(this);
				item.icon = RmaImage.getImageIcon(fileName);
				int dotPos;
				String onlyFileName = RMAIO.getFileFromPath(fileName);
				// Everything before the last dot is kept, so "arrow.left.png" shows as
				// "arrow.left"; a name without a dot is shown whole.
				dotPos = onlyFileName.lastIndexOf(".");
				if (dotPos > -1) {
					item.displayedName = onlyFileName.substring(0, dotPos);
				} else {
					item.displayedName = onlyFileName;
				}
				this.itemCache.put(fileName, item);
			}
			setIcon(item.icon);
			setText(item.displayedName);
	    }
	    return this;
	}
}
