package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.util.RMAIO;

public class GenericNewObjectPanel$NameDocumentListener implements DocumentListener
{
	final GenericNewObjectPanel panel;

	public GenericNewObjectPanel$NameDocumentListener( GenericNewObjectPanel panel ){
		this.panel = panel;
	}
	/**
	 * This interface method is unused required to be implemented
	 */
	public void changedUpdate( DocumentEvent de )
	{
	    
	}

	/**
	 * This interface method is invoked when name is inserted by the user.
	 */
	public void insertUpdate( DocumentEvent e )
	{
	    //if inserting the while name, add a separator at the end of the start directory 
	    if( e.getDocument().getLength() == e.getLength() )
	    {
	        String startDir = panel._fileTxt.getText();
	        if( !startDir.endsWith("\\") && !startDir.endsWith("/"))
	        {
	            // A trailing separator makes updateFilePath keep the whole text as the directory
	            // instead of dropping its last part.
	            startDir = startDir.concat(RmaFile.separator);
	            panel._fileTxt.setText(startDir);
	            panel._fileTxt.setCaretPosition(startDir.length());
	        }
	    }
	    updateFilePath();
	}
	private void updateFilePath()
	{
	    String startDir = panel._fileTxt.getText();
	    // The name is trimmed. When spaces are not allowed, it is also converted with
	    // userNameToFileName.
	    String name = panel._namePanel.getName().trim();
	    if( !panel.allowsSpacesInNames()) //space not allowed, then ensure it's a file name
	    {
	        name = RMAIO.userNameToFileName(name);
	    }
	    String newFilePath;
	    // Without a trailing separator, the last part is taken to be the previous name and
	    // replaced, e.g. "/data/old" with name "new" becomes "/data" + separator + "new".
	    if( !startDir.endsWith("\\") && !startDir.endsWith("/") )
	    {
	        startDir = RMAIO.getDirectoryFromPath(startDir);
	        newFilePath = startDir + RmaFile.separator + name;
	    }
	    else
	    {
	        newFilePath = startDir + name;
	    }
	    // Forward slashes are then turned into RmaFile.separator throughout.
	    newFilePath = RMAIO.replace(newFilePath, "/", RmaFile.separator);
	    panel._fileTxt.setText(newFilePath);
	    panel._fileTxt.setCaretPosition(newFilePath.length());
	}

	/**
	 * This interface method is invoked when name is removed by the user.
	 */
	public void removeUpdate(DocumentEvent e) { 
		// Deleting characters rebuilds the path the same way, so the file name keeps following the
		// name field.
		updateFilePath();
	}
}
