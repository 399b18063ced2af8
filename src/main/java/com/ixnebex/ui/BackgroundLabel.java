package com.ixnebex.ui;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import rma.util.RMAFilenameFilter;

/**
 * A JLabel that can display a chosen background image.
 *
 */
public class BackgroundLabel extends JLabel {
    
    public BackgroundLabel(){
        super();
        addListener();
    }
    
    /**
     * Clicking the label never takes focus.
     */
    public boolean isRequestFocusEnabled() {
        return false;
    }

    
    /**
     * Add a mouse adapter for the popup menu
     */
    protected void addListener() {
        BackgroundLabelMouseListener ml = new BackgroundLabelMouseListener(this);
        addMouseListener(ml);
    }
    /**
     * Let the user choose the background image and display it.
     */
    protected void setBackgroundImage(){
        // The chooser opens at the current image file, which is kept as the component's name.
        JFileChooser chooser = new JFileChooser(getImageFile());
        chooser.addChoosableFileFilter(new RMAFilenameFilter("gif","GIF Files"));
		chooser.addChoosableFileFilter(new RMAFilenameFilter("png","PNG Files"));
        chooser.addChoosableFileFilter(new RMAFilenameFilter("jpeg","JPEG files"));
        chooser.addChoosableFileFilter(new RMAFilenameFilter("jpg","JPG files"));
        chooser.setDialogTitle("Select Background Image...");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (file == null)
                return;
            final String fileName = file.getAbsolutePath();
            setImageFile(fileName);
        }
    }
    /**
     * @return - the file name of the background image
     */
    public String getImageFile(){
        // The path is stored as the component name by setImageFile.
        return getName();
    }
    
    protected void displayPopup(){
        
    }
    /**
     * Set the icon for the JLabel
     */
    public void setImageFile(String fileName){
        ImageIcon icon = null;
    	// An image is loaded only when a path is given and the label has a parent. Otherwise the
    	// icon is cleared while the name is still set. Bounds are clipped to the parent: an
    	// 800x600 parent and a 1024x400 image give 800x400.
    	if (fileName != null && getParent()!=null){
			icon = new ImageIcon(fileName);
	    	setBounds(0, 0, 
	    			Math.min(getParent().getWidth(),icon.getIconWidth()),
	    			Math.min(getParent().getHeight(),icon.getIconHeight()));
	    }
		setName(fileName);
    	setIcon(icon);
    }
}
