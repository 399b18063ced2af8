package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.util.I18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Implements the cell renderer for the file tree.
  */
class FilesTreeCellRenderer extends DefaultTreeCellRenderer{
	private Font boldFont;
	private Font plainFont;
	private Color readOnlyColor = Color.RED;
	private Color displayedInMapColor = Color.BLACK;
	final FilesTab filesTab;
	
    public FilesTreeCellRenderer(FilesTab filesTab) {
    	super();
    	this.filesTab = filesTab;
    	this.displayedInMapColor = lookupForeground("DisplayedInMapCellForeground",
    			displayedInMapColor);
    	this.readOnlyColor = lookupForeground("ReadOnlyCellForeground",
    			readOnlyColor);
    }

    /*** Returns bold font if specified file path is active meaning it is
     * currently displayed in the map
     *
     * ***/    
    public Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
		Component c = super.getTreeCellRendererComponent(tree, value, sel,
					expanded, leaf, row, hasFocus);
		
		/*** Figure out if we need a bold font ***/
		Font currentFont = c.getFont();
		// Both fonts are taken from the first rendered component and cached. Later changes to the
		// tree font are not picked up.
		if (plainFont == null)
			plainFont = currentFont;
		if (boldFont == null) {
			boldFont = new Font(plainFont.getName(), Font.BOLD,
					plainFont.getSize());
		}
		/*** File Node.
		 * If file path is active then the node is displayed in a bold
		 * font otherwise plain.
		 * ***/
		if (value instanceof FileNode) {
			FileNode fileNode = (FileNode)value;
			// Files whose path is in activePaths are drawn bold in the displayed-in-map color.
			if (filesTab.activePaths.contains(fileNode.getFilePath())) {
				c.setFont(boldFont);
				c.setForeground(displayedInMapColor);
				return c;
			}
		}
		//otherwise return plain font for the component	
		c.setFont(plainFont);
		return c;
	}
    
    private Color lookupForeground(String i18nName, Color defaultColor) {
    	// The color lookup order is the browser's I18n entry first, then the global I18n entry,
    	// then the given default.
    	Color color = Browser.getBrowser().getI18n(i18nName).getForeground();
    	if (color != null)
    		return color;
    	
		color = I18n.getI18n(i18nName).getForeground();
	 	
		if ( color == null) {
			color = defaultColor;
		}
	 
		return color;
    }


}
