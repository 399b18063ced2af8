/*
 * Holds the loaded icon and display name that ImageFileCellRenderer caches for one file name.
 */
package rma.awt;

import javax.swing.ImageIcon;

public class ImageFileCellRenderer$IconNameItem {
	public ImageIcon icon;
	public String displayedName;
	public ImageFileCellRenderer$IconNameItem(ImageFileCellRenderer renderer) {
		this.renderer = renderer;
	}
	final ImageFileCellRenderer renderer;
}
