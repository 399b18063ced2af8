/*
 * Draws each entry of the dialog's file lists as a label with a per-file icon, reusing one JLabel
 * for every cell. Icons are looked up by the directory field's text joined with the entry name,
 * then cached under that full path. The look and feel picks the fallback icon: none under Metal,
 * otherwise the UIManager icon named at construction.
 */
package hec.io;

import hec.appInterface.AppDaddy;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Renders file names in the dialog's lists together with their icons
 */
class FileListCellRenderer extends JLabel implements ListCellRenderer {

/**
 * Fallback used whenever a system icon cannot be obtained; it stays null under Metal or if the
 * lookup fails.
 */
Icon defaultIcon = null;

final RmiFileDialog dialog;

Color selectionBackground = UIManager.getColor("List.selectionBackground");
Color selectionForeground = UIManager.getColor("List.selectionForeground");
Color background = UIManager.getColor("List.background");
Color foreground = UIManager.getColor("List.foreground");
Border border;

/**
 * Keys are full path strings and values are Icons; null icons are never stored.
 */
HashMap iconCache = new HashMap();
public FileListCellRenderer(RmiFileDialog fileDialog, String defaultIconName) {
	super();
	dialog = fileDialog;
	border = new EmptyBorder(1, 1, 1, 1);
	setOpaque(true);
	if(UIManager.getLookAndFeel().getName().indexOf("Metal") > -1)
		defaultIcon = null;
	else {
		try {
			defaultIcon = UIManager.getIcon(defaultIconName);
		} catch (Exception e) {
			defaultIcon = null;
		}
		// pre-seed the cache with an entry holding the default icon
		iconCache.put("C:/pagefile.sys",defaultIcon);
	}
}

public Icon getFileIcon(String iconName) {
	// Example: directory "C:/data" and name "a.dss" give the key "C:/data/a.dss"; a slash is added
	// only if the directory lacks one.
	String parentname = dialog.directoryField.getText();
	if(!parentname.endsWith("/"))
		parentname = parentname.concat("/");
	parentname = parentname.concat(iconName);
	Object cachedIcon = iconCache.get(parentname);
	Icon icon = null;
	if(cachedIcon == null) {
		// A system icon is asked for only when the application object exists and reports it is not
		// networked; otherwise the fallback is used.
		if((AppDaddy.getApp() != null && !AppDaddy.getApp().isNetworked())) {
			try {
				if(new File(parentname).exists()) {
					icon = dialog.fileSystemView.getSystemIcon(new File(parentname));
				} else if(defaultIcon != null) {
					icon = defaultIcon;
				}
			} catch(Exception e) {
				if(defaultIcon != null)
					icon = defaultIcon;
			}
		} else if(defaultIcon != null) {
			icon = defaultIcon;
		}
		// A path that resolves to no icon is left uncached, so it is looked up again on every
		// render.
		if(icon != null)
			iconCache.put(parentname, icon);
	} else {
		icon = (Icon)cachedIcon;
	}
	return icon;
}

public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

	// A null value returns the label unchanged, so it still shows the previous cell's text and
	// icon.
	if(value == null)
		return this;
	String str = value.toString();
	setText(str);
	setIcon(getFileIcon(str));
	setBackground(isSelected ? selectionBackground : background);
	setForeground(isSelected ? selectionForeground : foreground);
	// The focused cell gets the look and feel's focus border; every other cell gets the one-pixel
	// empty border, which keeps cell sizes equal.
	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : border);
	return this;
}
}
