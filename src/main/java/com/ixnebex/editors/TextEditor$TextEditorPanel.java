/*
 * Loads a file's text into an editor panel owned by a TextEditor. load reads the file line by line
 * and passes the whole text to setText in one call, returning false when the file is missing or
 * cannot be read. saveAction reports false and does not save.
 */
package com.ixnebex.editors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import rma.awt.AbstractTextEditorPanel;

public class TextEditor$TextEditorPanel extends AbstractTextEditorPanel
{
    
    /**
     * The owning editor, set once by the constructor.
     */
    final	TextEditor	owner;

	 TextEditor$TextEditorPanel(TextEditor editor) {
		super();
		this.owner = editor;
	}

    /* (non-Javadoc)
     * @see rma.awt.AbstractTextEditorPanel#canCreateMenus()
     */
    protected boolean canCreateMenus() {
        return true;
    }
    
    /**
     * loads the text specified in the
     * associated file into the editor.
     * @return boolean indicating success
     * @param f File
     */
    protected boolean load(File f) {
                
        if (f == null) return false;
        
        // The file's byte length sets only the starting capacity; the buffer grows as needed.
        StringBuffer buf = new StringBuffer((int) f.length());
        
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(f));
        } catch (FileNotFoundException e) {
            System.out.println("load:Failed to find " + f.getPath() + " Error:" +e);
            return false;
        }
        
        // Each line read gets the platform separator appended, so mixed line endings come out
        // uniform and the last line ends with a separator too: on Windows a file holding "a\nb"
        // loads as "a\r\nb\r\n".
        String separator = System.getProperty("line.separator");
        
        String line;
        
        try {
            while ( (line = in.readLine()) != null)  {
                buf.append(line);
                buf.append(separator);
            }
        } catch (IOException e) {
            System.out.println("load: Error reading " + f.getPath() + " Error:" +e);
            return false;
        }
        finally {
            // Closing happens in finally, so the reader is released whether reading succeeded or
            // failed; a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}                
            }
        }
        
        setText(buf.toString());
        return true;
    }

    /* (non-Javadoc)
     * @see rma.awt.AbstractTextEditorPanel#saveAction()
     */
    public boolean saveAction() {
        System.out.println("saveAction: TODO Implement me");
        return false;
    }
}
