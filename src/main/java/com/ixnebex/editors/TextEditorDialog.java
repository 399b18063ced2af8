/*
 * Shows text in a dialog: a read-only path field sits above an embedded text editor panel, which
 * gets its menus and its init call after it is placed. fillForm clears the path and passes new
 * text to the panel.
 */
package com.ixnebex.editors;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Simple text editor dialog.
 * 
 */
public class TextEditorDialog extends RMAJDialog
{

    TextEditorPanel        editorPanel;
    private RmaJTextField  pathField;
    private Identifier     identifier;
    
    /**
     * buildControls runs here, so the identifier and the editable flag are fixed when the dialog
     * is built.
     */
    public TextEditorDialog(Dialog parent, boolean modal, Identifier identifier, boolean isEditable) {
        super(parent, modal);
        buildControls(identifier, isEditable);
    }   
    
    
    /**
     * Builds the path field and the editor panel.
     */
    protected void buildControls( Identifier id, boolean isEditable)
    {
        this.identifier = id;
        getContentPane().setLayout(new GridBagLayout());
        JLabel lbl = new JLabel("File:");
       
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(lbl, c);

        this.pathField = new RmaJTextField();
        this.pathField.setEditable(false);
        c.gridx = 1;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = RMAInsets.insets(5,0,0,5);
        // Column 1 takes all the extra width, so the path field stretches while the label keeps
        // its own size.
        getContentPane().add(this.pathField, c);
        
        
        editorPanel = new EmbeddedTextEditorPanel(this,id,isEditable,true);
       
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 1;
        // Spans both columns of row 1 and takes all the extra height, so resizing the dialog
        // mostly grows the editor.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = RMAInsets.insets(0,0,0,0);
        getContentPane().add(editorPanel, c);
        editorPanel.createMenus();
        addWindowListener(new TextEditorWindowAdapter(this));
        if (id != null ) this.pathField.setText(id.getPath());
        // The close box alone does not hide the dialog; closing is left to the window listener
        // added above.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        editorPanel.init();
    }
    
    
    public void fillForm( String text)
    {   
        // Clears the path first, so the field no longer shows the identifier's path once text is
        // supplied this way.
        this.pathField.setText("");
        this.editorPanel.fillForm(text);
    }
    
    
}
