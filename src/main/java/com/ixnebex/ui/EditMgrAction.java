package com.ixnebex.ui;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.util.I18n;

import hec.map.JLayerSelectorTreePanel;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.event.MenuListener;

public class EditMgrAction extends BrowserAction
{
    
    String title = I18n.getI18n("BrowserFrame.EditMenu").getText();
    
    ManagerNode manager;
    
    JLayerSelectorTreePanel.JLayerSelectionNode layerSelectionNode;
    
    private JMenu parentMenu;
    
    private MenuListener menuListener;
    
    public EditMgrAction()
    {
        super(I18n.getI18n("BrowserFrame.EditMenu").getText(), null,
                "editNodeAction");
        putValue(NAME, title);
        createMenuListener();
    }

    private void createMenuListener()
    {
       menuListener = new EditMgrMenuListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
          editNodeAction();    
    }
        
    /**
     * Edit the node selected in the TreeView. If a ManagerNode, this method invokes
     * ManagerNode.editManager(). If a JLayerSelectionNode it invokes
     * JLayerSelectionNode.getLayerSelection().showOptionDialog()
     */
    protected void editNodeAction()
    {
        // With neither a manager nor a layer node set, the action resets its name and disables
        // itself instead of editing anything.
        if (manager == null && layerSelectionNode == null)
        {    	
            putValue(NAME, title);
            setEnabled(false);
            return;  
        }
        
        // A manager takes precedence when both a manager and a layer selection node are set.
        if (manager != null) {
            manager.editManager();
        } else if(layerSelectionNode != null) {
            layerSelectionNode.getLayerSelection().showOptionDialog();
        }
    }

    /** 
     * Sets the parent menu that contains this action. The menu listener of this
     * action is removed from the previous parent menu and added to the new one.
     * 
     * @param parentMenu the parent menu that contains this action.
     */
    public void setParent(JMenu parentMenu){
    	// The listener is taken off the old menu first, so it stays registered on one menu at a
    	// time. parentMenu must not be null.
    	if (this.parentMenu != null){
    		this.parentMenu.removeMenuListener(menuListener);
    	}
    	parentMenu.addMenuListener(menuListener);
    	this.parentMenu = parentMenu;
    }
}
