package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.swing.tree.CheckNode;
import com.ixnebex.util.I18n;

import java.util.List;

public class DefaultAnalysisNode extends CheckNode implements AnalysisNode, HasContentNode {
    private ManagerProxy managerProxy;
    
    /*** This is the analysis item we represent.
     */
    private AnalysisItem analysisItem;
    
    public DefaultAnalysisNode() {
    	super();
    }
    
    
    public DefaultAnalysisNode(Object userObj) {
    	super(userObj);
    }
    
    /**
     * Null means this node supplies no content nodes.
     */
    public List getContentNodes() {
        return null;
    }
    
	public boolean shouldExpandContentTree() {
		return true;
	}
    
	public void setManagerProxy(ManagerProxy mProxy) {
        // A null proxy is ignored with a warning. The previous proxy and user object stay in
        // place.
        if (mProxy != null) {
            managerProxy = mProxy;
            super.setUserObject(mProxy);
        } else {
            System.out.println("setManagerProxy:WARNING ManagerProxy is null");
        }
    }
    
    /**
     * loads the manager from the ManagerProxy;
     * Displays lengthy load in status area of browser window.
     * @see ManagerProxy#loadManager()
     *
     */
    public Manager getManager() {
        try {
            // managerProxy must already be set. The loading message and wait cursor are shown only
            // when the manager is not loaded yet.
            if(managerProxy.getManager() == null) {
                Object args[] = { "", managerProxy.getName() };
                Browser.getBrowserFrame().addMessage( 
                		I18n.getI18n("LoadingManager.Msg").
                		format(args));
                Browser.getBrowserFrame().setWaitCursor();
            }
            return managerProxy.loadManager();
        } finally {
        	// The cursor is reset even if loading throws, and also when no wait cursor was set.
        	Browser.getBrowserFrame().setDefaultCursor();
        }
    }
    
    /*** Set the Analysis Item that this node represents.
     */
    public void setAnalysisItem(AnalysisItem item) {
    	this.analysisItem = item;
    }
    
    /**
     * Get the analysis item that this node represents.
     */
    public AnalysisItem getAnalysisItem() {
    	return this.analysisItem;
    }
    
    /*** Mark this node as selected. If this node is associated with
     * an analysis item, the selection state of analysis item is updated as well.
     */
    public void setSelected(boolean on) {
    	// Both the node and the analysis item are updated, so the tree check state and the model
    	// stay in step.
    	super.setSelected(on);
    	if (this.analysisItem != null) 
    		this.analysisItem.setSelected(on); //changes the model
    } 
    
    /*** returns whether an associated analysis item is marked as selected or else whether  
     * node itself is selected.
     * ***/
    public boolean isSelected() {
    	// When an item is attached, its state wins over the node's own flag.
    	if (analysisItem != null)
    		return analysisItem.isSelected(); //relegated to analysis item
    	else
    		return super.isSelected();
    }

  
    
}
