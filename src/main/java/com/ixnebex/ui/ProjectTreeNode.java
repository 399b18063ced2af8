/*
 * Tree node for one project that listens to the project's modified, lock and manager events and
 * keeps its subtree of child projects, map container, manager containers and managers current.
 * buildTree clears and refills the children from the project, and the overridden add notifies the
 * browser's project tree so each insertion is shown and this node expanded. managerAdded and
 * managerDeleted first route a manager through the project's ManagerContainer entries that accept
 * it, and only place or remove a tree node directly when no container shown in the tree took it.
 * The icon gains a lock overlay while the project is locked, and the label gains " *" while it is
 * modified.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.lang.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.awt.RmaImage;
import rma.lang.Modifiable;

public class ProjectTreeNode extends DefaultMutableTreeNode 
    implements ModifiableListener, ProjectLockListener,
               ProjectManagerListener, HasContentNode, IconNode,
               PopupMenuTreeNode, ActionListener {
    /**
     * These icons are static but reloaded by every constructor, so all nodes share whichever icons
     * were loaded last.
     */
    private static Icon projectIcon;
    private static Icon lockIcon;

    private Project project;
    
    /**
     * Per-node stack holding the project icon plus, while the project is locked, the lock overlay.
     */
    private MultiIcon iconStack;
    public ProjectTreeNode(Project project, MutableTreeNode parent) {
        super(project);
        projectIcon = RmaImage.getImageIcon(ConfigurationManager.getString("ProjectNode.Icon"));
        lockIcon = RmaImage.getImageIcon("Images/cornerlock16x16.gif");
        iconStack = new MultiIcon();
        iconStack.addIcon(projectIcon);
        this.project = project;
        // These listeners are moved to a new project by setUserObject, which removes them from the
        // old one first.
        this.project.addModifiableListener(this);
        this.project.addProjectLockListener(this);
        // Runs during construction, so each child added here also reaches the browser's project
        // tree when one exists.
        buildTree();
    }
    /**
     * Rebuild order is child projects, then the map container when the project shows maps, then
     * the entries of the container list, then, when allowed, managers with no container; it ends
     * by registering this node as the project's manager listener.
     */
    public void buildTree() {
        // Clearing first lets repeated rebuilds, such as the one after a child project opens,
        // start from an empty node.
        this.removeAllChildren();
        // A null project leaves an empty node with no manager listener registered.
        if(this.project==null) return;
        List children = this.project.getChildProjects();
        for(int i=0;i<children.size();i++)
            this.add(((Project)children.get(i)).getTreeNode(this));
        if(getProject().shouldShowMaps()) {
            MapContainerNode m = project.getMapContainerNode();
            if(m!=null)
                this.add(m);
        }
        List containerList = project.getContainerList();
        if(containerList!=null) {
            for(int i=0;i<containerList.size();i++) {
                Object containObj = containerList.get(i);
                // A Manager entry becomes a node built by the factory from its proxy; a null
                // result is skipped.
                if(containObj instanceof Manager) {
                    Manager mgr = (Manager)containObj;
                    ManagerProxy proxy = project.getManagerProxy(mgr);
                    Object projectNode = ProjectNodeFactory.getProjectNode(proxy,this);
                    if(projectNode!=null)
                        this.add((MutableTreeNode)projectNode);
                }
                else if(containObj instanceof MutableTreeNode) {
                    // A node entry is added directly unless it is a ManagerContainer that opts out
                    // of the tree, and only while it has no parent, so a node already placed
                    // elsewhere is not moved.
                    if((!(containObj instanceof ManagerContainer)) ||
                       (((ManagerContainer)containObj).addToProjectTree())) {
                        if(((MutableTreeNode)containObj).getParent()==null)
                            this.add((MutableTreeNode)containObj);
                    }
                }
                else if(containObj instanceof ManagerContainer) {
                    ManagerContainer mc = (ManagerContainer)containObj;
                    if(mc.addToProjectTree()) {
                        Object projectNode = ProjectNodeFactory.getProjectNode(mc,this);
                        if(projectNode!=null)
                            this.add((MutableTreeNode)projectNode);
                    }
                }
            }
        }
        if(project.allowsManagerAtContainerLevel()) {
            List managerProxies = project.getContainerLessManagerProxies();
            for(int i=0;i<managerProxies.size();i++)
                this.managerAdded((ManagerProxy)managerProxies.get(i));
        }
        // Registering at the end of the rebuild keeps later manager additions and deletions
        // reflected in this subtree.
        project.addManagerListener(this);          
    }
    public Project getProject() { return project; }
    public boolean getAllowsChildren() { return true; }
    public boolean isLeaf() { return false; }
    /**
     * For example, a modified project named "Basin" is shown as "Basin *".
     */
    public String toString() {
        if(project.isModified())
            return (project.getName() + " *");
        else
            return project.getName();
    }
    /**
     * Only a Project is accepted; any other object is ignored and the user object stays as it was.
     * For a Project, the listeners move from the old project to the new one before the superclass
     * stores it.
     */
    public void setUserObject(Object userObject) {
        if(userObject instanceof Project) {
            if(project!=null) {
                project.removeModifiableListener(this);
                project.removeProjectLockListener(this);
            }
            project = (Project)userObject;
            project.addModifiableListener(this);
            project.addProjectLockListener(this);
            super.setUserObject(userObject);
        }
    }
    public void displayPopupMenu(JTree tree, MouseEvent event) {
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        JPopupMenu popup = new JPopupMenu();
          // The no-project placeholder offers new and open; a real project offers properties, save
          // and close. Actions the frame does not have are skipped, and an empty menu is not
          // shown.
          if(getProject()==Project.getNoProject()) {
              Action a = browserFrame.getAction("newProjectAction");
              if(a!=null)
                  popup.add(a);
                a = browserFrame.getAction("openProjectAction");
                if(a!=null)
                    popup.add(a);
            } else {
                Action a = browserFrame.getAction("projectPropertiesAction");
                if(a!=null)
                    popup.add(a);
                a = browserFrame.getAction("saveProjectAction");
                if(a!=null)
                  popup.add(a);
                a = browserFrame.getAction("closeProjectAction");
                if(a!=null)
                  popup.add(a);
            }

        if(popup.getComponentCount()>0)
            popup.show(tree,event.getX(),event.getY());
    }
    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        // Commands are matched without regard to case; any other command does nothing.
        if("editInfo".equalsIgnoreCase(action)) {
            editInfo();
        }
        else if("closeProject".equalsIgnoreCase(action)) {
            closeProject();
        }
    }
    private void closeProject() {
        BrowserFrame browserFrame = Browser.getBrowserFrame();
        browserFrame.closeProjectAction(project);
    }
    private void editInfo(){
        System.out.println("editInfoAction: TODO Implement me");
    }
    /**
     *  Gets the icon used by the node, with a lock overlay when the
     *  project is locked.
     *  @return Icon
     */
    public Icon getIcon() {
        // Removing the overlay first stops the stack from gaining another lock icon on each call;
        // it is added back only while the project is locked.
        iconStack.removeIcon(lockIcon);
        if(project.isLocked())
            iconStack.addIcon(lockIcon);
        return  iconStack;
    }
    
    public void modifiedStateChanged(Modifiable obj, boolean b) {
        // Events from any other Modifiable are ignored.
        if(obj==project) {
            // During shutdown the model notification is skipped, while the tree's own nodeChanged
            // below still runs.
            if(!Browser.getBrowserFrame().inShutdownThread())
                ((ProjectTreeModel)Browser.getBrowserFrame().getProjectTree().getModel()).nodeChanged(this);
            Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
        }
    }
    /**
     * A null or empty description gives an empty list.
     */
    public List getContentNodes() {
        List list = new ArrayList();
        String description = getProject().getDescription();
        if(description==null || description.length()==0)
            return list;
        // Each line of the description becomes one content node, and blank lines are dropped
        // because StringTokenizer merges adjacent delimiters; "a\n\nb" gives two nodes.
        StringTokenizer tok = new StringTokenizer(description,"\n");
        while(tok.hasMoreTokens())
            list.add(new DescriptionContentNode(tok.nextToken()));
        return list;
    }
    public boolean shouldExpandContentTree() {
        return true;
    }
    public void add(MutableTreeNode node) {
        // The child is attached before the tree is told of the insertion; with no project tree
        // only the attach happens.
        super.add(node);
        ProjectTree tree = getProjectTree();
        if(tree!=null) {
            tree.nodesWereInserted(this,new TreeNode[] {node});
            tree.nodeChanged(this);
            tree.expandNode(this);
        }
    }
    protected ProjectTree getProjectTree() {
        return Browser.getBrowserFrame().getProjectTree();
    }
    
    /**
     * A null proxy is ignored.
     */
    public void managerAdded(ManagerProxy proxy) {
        if(proxy==null)
            return;
        boolean added = false;
        boolean foundContainer = false;
        List containerList = project.getContainerList();
        // A null list holds no containers; entries that are not ManagerContainer are skipped.
        for(int i=0;containerList!=null && i<containerList.size();i++) {
            Object containObj = containerList.get(i);
            if(!(containObj instanceof ManagerContainer))
                continue;
            ManagerContainer cont = (ManagerContainer)containObj;
            // The manager is offered to every capable container, not just the first, and counts as
            // placed only if one of those containers is shown in the tree.
            if(cont.canHoldManager(proxy)) {
                cont.addManager(proxy);
                if(cont.addToProjectTree()) {
                    foundContainer = true;
                    added = true;
                }
            }
        }
        // When no displayed container took it, a proxy with a parent goes under the node whose
        // user object is that parent proxy, and a top-level proxy goes directly under this node
        // only if the project allows managers at container level.
        if(!foundContainer) {
            ManagerProxy parentProxy = proxy.getParentProxy();
            if(parentProxy!=null) {
                MutableTreeNode node = findChildByUserObject(
                    this, parentProxy);
                // The parent node must be a DefaultMutableTreeNode that allows children; if none
                // is found the manager stays unplaced.
                if((node instanceof DefaultMutableTreeNode) && node.getAllowsChildren()) {
                    Object projectNode = ProjectNodeFactory.getProjectNode(
                        proxy,node);
                    if(projectNode instanceof MutableTreeNode) {
                        ((DefaultMutableTreeNode)node).add((MutableTreeNode)projectNode);
                        added = true;
                    }
                }
            } else {
                if(project.allowsManagerAtContainerLevel()) {
                    Object projectNode = ProjectNodeFactory.getProjectNode(
                        proxy,this);
                    if(projectNode instanceof MutableTreeNode) {
                        this.add((MutableTreeNode)projectNode);
                        added = true;
                    }
                }
            }
        }
        // An unplaced manager is only reported, and only when debug output for "ManagerLoading" is
        // enabled.
        if(!added) {
            if(Logger.canDebug("ManagerLoading"))
                System.out.println("managerAdded:failed to find Container for " + 
                                   proxy.getName() + "(" + proxy.getClassName() + ")");
        }
    }
    
    /**
     * Removing from a capable container shown in the tree counts as removed. Only otherwise is the node looked up
     * in the tree and detached. A node without a parent is left alone.
     */
    public void managerDeleted(ManagerProxy proxy) {
        if(proxy==null)
            return;
        boolean wasRemoved = false;
        List containerList = project.getContainerList();
        for(int i=0;containerList!=null && i<containerList.size();i++) {
            Object containObj = containerList.get(i);
            if(!(containObj instanceof ManagerContainer))
                continue;
            ManagerContainer cont = (ManagerContainer)containObj;
            if(cont.canHoldManager(proxy)) {
                cont.removeManager(proxy);
                if(cont.addToProjectTree())
                    wasRemoved = true;
            }
        }
        if(!wasRemoved) {
            // The node is looked up through the browser's project tree rather than by searching
            // this subtree.
            MutableTreeNode node = Browser.getBrowserFrame().getProjectTree().getNodeForManager(proxy);
            if(node!=null) {
                MutableTreeNode parent = (MutableTreeNode)node.getParent();
                if(parent==null)
                    return;
                ProjectTree tree = Browser.getBrowserFrame().getProjectTree();
                // The tree is told of the removal before the node is detached; this node is then
                // refreshed and expanded.
                tree.nodesWereRemoved(parent, new TreeNode[] {node});
                parent.remove(node);
                tree.nodeChanged(this);
                tree.expandNode(this);
            }
        }
    }
    public Class getManagerClass() {
        // A project node reports no manager class.
        return null;

    }
    
    public void projectLocked(Project obj) {
        Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
    }
    
    public void projectUnlocked(Project obj) {
        Browser.getBrowserFrame().getProjectTree().nodeChanged(this);
    }
    /**
     * Depth-first search below root that compares user objects by identity, not equals; root
     * itself is not checked, every child must be a DefaultMutableTreeNode, and null is returned
     * when nothing matches.
     */
    private MutableTreeNode findChildByUserObject(MutableTreeNode root, Object obj) {
        int count = root.getChildCount();
        for(int i=0;i<count;i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)
                root.getChildAt(i);
            if(child.getUserObject() == obj)
                return child;
            if(child.getChildCount()>0) {
                MutableTreeNode n =findChildByUserObject(child,obj);
                if(n!=null)
                    return n;
            }
        }
        return null;
    }
}
