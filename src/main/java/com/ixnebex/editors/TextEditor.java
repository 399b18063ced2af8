/*
 * Provides a project editor that shows one file's text in an embedded panel, with a toolbar for
 * cut, copy, paste and find. The constructor runs buildControls, which creates the panel first and
 * then the actions the toolbar needs. loadState reads a file path and an editable flag from an XML
 * element and loads the file; saveState writes the same two attributes back, so a saved state
 * reopens the same file. The clipboard and find actions all work on the panel's text area.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.jdom.Element;

import rma.awt.RMAInsets;

/**
 * A basic text editor
 * 
 */
public class TextEditor extends ProjectEditor
{
    TextEditor$TextEditorPanel          editorPanel ;
    private BrowserAction           cutAction;
    private BrowserAction           copyAction;
    private BrowserAction           pasteAction;
    private BrowserAction           findAction;
    private String                  lastFind;
    
    /**
     * Constructor.
     */
    public TextEditor() {
        buildControls();
    }
    
    
    /**
     * Builds the editor panel and its toolbar.
     */
    protected void buildControls() {
        getContentPane().setLayout(new BorderLayout());
        
        JPanel p = new JPanel(new GridBagLayout());
        
        getContentPane().add(p, BorderLayout.CENTER);

        this.editorPanel = new TextEditor$TextEditorPanel(this);
    
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = RMAInsets.insets(5,5,0,5);
        p.add(this.editorPanel, c);
       
        // Must run before the toolbar is filled, since the toolbar adds these action fields.
        createActions();
        
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        
        tb.add(this.cutAction);
        tb.add(this.copyAction);
        tb.add(this.pasteAction);
        tb.addSeparator();
        tb.add(this.findAction);
        
        getContentPane().add(tb,BorderLayout.NORTH);
    }
    
    protected void createActions()
    {
        // Each last argument equals the name of a public method of this editor: cut, copy, paste
        // and findAction.
        this.cutAction = BrowserAction.getAction("TextEditor.CutAction", this, "cut");
        this.copyAction = BrowserAction.getAction("TextEditor.CopyAction", this, "copy");
        this.pasteAction = BrowserAction.getAction("TextEditor.PasteAction", this, "paste");
        this.findAction = BrowserAction.getAction("TextEditor.FindAction", this, "findAction");
    }
    
  
    /**
     * loads the text specified in the
     * associated file into the editor. 
     * @return boolean indicating success.
     */
    public boolean load() {        
        return this.editorPanel.load(this.getFile());
    }
    
    public void cut() {
        this.editorPanel.getTextArea().cut();
    }

    public void copy() {
        this.editorPanel.getTextArea().copy();
    }

    public void paste() {
        this.editorPanel.getTextArea().paste();
    }

    /** Selects the next place of a text asked for, from the caret on. */
    public void findAction() {
        // The dialog starts with the last searched text; cancelling or entering nothing returns
        // early and leaves lastFind unchanged.
        String text = JOptionPane.showInputDialog(this, "Find:", lastFind);
        if (text == null || text.length() == 0)
            return;
        lastFind = text;
        JTextArea area = this.editorPanel.getTextArea();
        // Searches from the end of the selection and wraps to the start when nothing follows: in
        // "abcabc" with selection end 3, "bc" is found at 4 and 4..6 is selected; the next search
        // starts at 6, finds nothing, and wraps back to 1.
        int i = area.getText().indexOf(text, area.getSelectionEnd());
        if (i < 0)
            i = area.getText().indexOf(text);
        if (i >= 0)
            area.select(i, i + text.length());
    }

    /**
     * Sets whether or not this view is editable (editable here means that
     * you can save/modify the data.)
     * @param editable
     */
    public void setEditable(boolean editable) {
        editorPanel.setEditable(editable);       
    }
    
    
    public void loadState(Element elem) {
        super.loadState(elem);
        
        String s = elem.getAttributeValue("File");
        if (s != null) {
            RmaFile f = FileManagerImpl.getFileManager().getFile(s);
            // A stored path whose file no longer exists is ignored, so the editor is left without
            // a file.
            if (f.exists())  {
                this.setFile(f);
                load();
            }
        }
        
        s = elem.getAttributeValue("Editable");
        if (s != null) {
            // Applied after the text is loaded; any value other than "true", in any letter case,
            // turns editing off.
            setEditable(Boolean.valueOf(s).booleanValue());
        }
    }

    public void saveState(Element elem) {
        super.saveState(elem);
        File f  = this.getFile();
        // With no file neither attribute is written, so a later loadState leaves both the file and
        // the editable setting as they are.
        if (f != null ) {
            elem.setAttribute("File", f.getAbsolutePath());
            elem.setAttribute("Editable", String.valueOf(this.editorPanel.isEditable()));
        }                       
    }
}
