package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.commands.RenameManagerCmd;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

/**
 * Tree folder node that holds the managers of one type, keeps its children in sync with the
 * project, and builds and handles its own popup menu.
 */
public abstract class AbstractContainerNode extends DefaultMutableTreeNode implements ManagerContainer,
        HasContentNode, PopupMenuTreeNode, ActionListener {
    protected JMenuItem _newMenuItem;

    protected JMenuItem _deleteMenuItem;

    protected JMenuItem _renameMenuItem;

    protected JPopupMenu _popup;

    private boolean addToTree = true;

    private JMenuItem importMenuItem;

    protected boolean _caseInsensitiveSort;

    /**
     * Constructs an empty container node.
     */
    public AbstractContainerNode() {
        super();
    }

    /**
     * Constructs the container node with the given user object.
     */
    public AbstractContainerNode(Object userObject) {
        super(userObject);
    }

    /**
     * Returns the type this object can hold.
     */
    public abstract String getManagerType();

    /**
     * Does this container hold objects of the given type?
     *
     * @param proxy Holds information about the class the container might hold.
     */
    public boolean canHoldManager(ManagerProxy proxy) {
        // Matching is exact equality with the proxy's class name; a container whose type is null
        // holds nothing.
        if (proxy == null)
            return false;
        String type = getManagerType();
        if (type != null)
            return (type.equals(proxy.getClassName()));
        return false;
    }

    /**
     * Adds a new manager to the folder.
     * 
     * @param proxy .
     */
    public void addManager(ManagerProxy proxy) {
        if (proxy == null)
            return;
        // A proxy that already has a node here (found with equals) is ignored, so repeated adds
        // never create duplicate children.
        if (findNodeForManager(proxy) != null) {
            return;
        }
        MutableTreeNode n = ProjectNodeFactory.getProjectNode(proxy, this);
        if (n != null) {
            // Sorted containers place the node by name; all others append it after the existing
            // children.
            if (shouldSort()) {
                insertNode((DefaultMutableTreeNode) n);
            }else{
                add(n);
            }
            // The model is told after the node is attached, because it looks up the new child's
            // index. With no tree, only the node structure changes.
            ProjectTree tree = getProjectTree();
            if (tree != null) {
                tree.nodesWereInserted(this, new TreeNode[] { n });
                tree.nodeChanged(this);
                tree.expandNode(this);
            }
        }else{
            System.out.println("addManager:no Node found for " + proxy.getClassName());
        }
    }

    /**
     * Add the node alphabetically into the tree.
     * 
     * @param myno - Node to insert.
     */
    protected void insertNode(DefaultMutableTreeNode myno) {
        // Inserts before the first child that sorts after the new node, so equal names go after
        // existing ones. Children "A","C" plus "B" gives index 1. An empty or all-smaller list
        // appends.
        if (myno == null) {
            return;
        }
        int numChildren = getChildCount();
        boolean inserted = false;
        for (int i = 0; i < numChildren; ++i) {
            if (compare(myno, getChildAt(i)) < 0) {
                insert(myno, i);
                inserted = true;
                break;
            }
        }
        if (inserted == false) {
            add(myno);
        }
    }

    /**
     * Compare two objects, case sensitive or not, depending on _caseInsensitiveSort. 
     * Uses toString() representation to compare.
     * 
     * @param o1 - first object to compare.
     * @param o2 - object to compare with.
     * @return < 0 = first object < second object, 0 == equal, positive value = first object > second object. 
     */
    protected int compare(Object o1, Object o2) {
        // Both sides use toString, so a null argument throws. Upper-casing uses the default
        // locale.
        if (this._caseInsensitiveSort) {
            return o1.toString().toUpperCase().compareTo(o2.toString().toUpperCase());
        }
        return o1.toString().compareTo(o2.toString());
    }

    /**
     * Remove the child node for the given manager proxy if it's not null.
     *  
     * @param proxy - Sub object to remove from the project tree.
     */
    public void removeManager(ManagerProxy proxy) {
        // Matches by identity (==), not equals as findNodeForManager does. Only the first matching
        // child is removed.
        if (proxy == null) {
            return;
        }
        int numChildren = this.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) getChildAt(i);
            if (child.getUserObject() == proxy) {
                ProjectTree tree = getProjectTree();
                if (tree != null) {
                    tree.nodesWereRemoved(this, new TreeNode[] { child });
                }
                this.remove(child);
                if (tree != null) {
                    tree.nodeChanged(this);
                    tree.expandNode(this);
                }
                break;
            }
        }
    }

    /**
     * The popup is rebuilt on every request so it reflects the current project state. An empty
     * menu is not shown.
     */
    public void displayPopupMenu(JTree owningTree, MouseEvent mouseEvent) {
        // build the menu from scratch
        _popup = new JPopupMenu();
        createMenus(_popup);
        if (_popup.getComponentCount() > 0) {
            _popup.show(owningTree, mouseEvent.getX(), mouseEvent.getY());
        }
    }

    /**
     * Create the menu items that are valid for this container and add them to the popup menu.
     * 
     * @param menu
     */
    protected void createMenus(JPopupMenu menu) {
        // Without a factory the menu stays empty. Every item also needs a writable project and a
        // lockable project. Items are created once and reused.
        NewObjectFactory factory = getFactory();
        if (factory != null) {
            createNewMenu();
            boolean canCreate = this.canCreateNewObject();
            boolean canLock = Browser.getBrowserFrame().canLockProject();
            if ((_newMenuItem != null) && (canCreate == true) && (canLock == true)) {
                _popup.add(_newMenuItem);
            }
            if (this.canImportObject() == true && canCreate == true && (canLock == true)) {
                createImportMenu();
                if (importMenuItem != null) {
                    _popup.add(importMenuItem);
                }
            }
            // Delete and rename are switched on per concrete subclass by configuration keys built
            // from the class name.
            String key = this.getClass().getName();
            boolean allowDeletes = ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(key,
                    "AbstractContainerNode", "canDelete"));
            createDeleteMenu();
            // Delete and rename stay in the menu but are disabled while the folder has no
            // children.
            boolean hasChildren = getChildCount() > 0;
            if ((_deleteMenuItem != null) && (allowDeletes == true) && (canCreate == true) && (canLock == true)) {
                _popup.add(_deleteMenuItem);
                _deleteMenuItem.setEnabled(hasChildren);
            }
            boolean allowRenames = ConfigurationManager.getBoolean(ConfigurationManager.getPropertyName(key,
                    "AbstractContainerNode", "canRename"));
            createRenameMenu();
            if ((_renameMenuItem != null) && (allowRenames == true) && (canCreate == true) && (canLock == true)) {
                _popup.add(_renameMenuItem);
                _renameMenuItem.setEnabled(hasChildren);
            }
        }
    }

    /**
     * Create the menu item for a new object.
     */
    protected void createNewMenu() {

        // Created lazily, once, so this node is registered as the listener only a single time.
        if (_newMenuItem == null) {
            _newMenuItem = I18n.getI18n("NewObject.Menu").createMenuItem();
            Icon icon = getNewMenuItemIcon();
            if (icon != null) {
                _newMenuItem.setIcon(icon);
            }
            _newMenuItem.setActionCommand("newobject");
            _newMenuItem.addActionListener(this);
        }

    }

    /**
     * @return the icon for the new object menu item, or null for none.
     */
    protected Icon getNewMenuItemIcon() {
        return null;
    }

    /**
     * Create the menu item for deleting objects.
     */
    protected void createDeleteMenu() {
        if (_deleteMenuItem == null) {
            // The project label is read only when the item is first created. A later label change
            // does not update the text.
            Object[] parms = { Browser.getBrowser().getProjectLabel() };
            _deleteMenuItem = I18n.getI18n("BrowserFrame.DeleteMenu").createMenuItem(parms);
            _deleteMenuItem.setActionCommand("deleteobject");
            _deleteMenuItem.addActionListener(this);
        }
    }

    /**
     * Create the menu item for renaming an object.
     */
    protected void createRenameMenu() {
        if (_renameMenuItem == null) {
            _renameMenuItem = I18n.getI18n("BrowserFrame.RenameMenu").createMenuItem();
            _renameMenuItem.setActionCommand("renameobject");
            _renameMenuItem.addActionListener(this);
        }
    }

    protected void createImportMenu() {
        if (importMenuItem == null) {
            importMenuItem = I18n.getI18n("BrowserFrame.ImportMenu").createMenuItem();
            importMenuItem.setActionCommand("importobject");
            importMenuItem.addActionListener(this);
        }
    }

    protected boolean canImportObject() {
        return false;
    }

    /**
     * A new object can't be created if the current project is read only.
     * @return True if a new object can be created.
     */
    protected boolean canCreateNewObject() {
        // Throws if there is no current project.
        return (Browser.getBrowserFrame().getCurrentProject().isReadOnly() == false);
    }

    /**
     * A container is never a leaf.
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Create a new object with this node's factory and select its node in the project tree.
     */
    protected void createNewObject(String menuItemDescription) {
        NewObjectFactory factory = getFactory();
        if (factory != null) {
            // Selection assumes creating the manager already added its node to the project tree.
            // Nothing is selected if no node is found.
            Manager o = Browser.getBrowserFrame().createNewManager(factory);
            if (o != null) {
                // select the new object in the tree.
                MutableTreeNode newNode = this.getProjectTree().getNodeForManager(o);
                if (newNode != null) {
                    this.getProjectTree().setSelectedNode(newNode);
                }
            }
        }else {
            System.out.println("createNewObject:failed to find factory for " + this.toString());
        }
    }

    /**
     * Delete the objects of this container's type that are chosen in the object chooser.
     */
    protected void deleteObjects() {
        // The chooser lists every proxy of this type in the current project, not just this node's
        // children. Several may be picked.
        if (getManagerType() == null) {
            return;
        }
        List list = Browser.getBrowserFrame().getCurrentProject().getManagerProxyListForType(getManagerType());
        ObjectChooser oc = new ObjectChooser(Browser.getBrowserFrame(), true, list, 2);
        oc.setMultipleSelectionsAllowed(true);
        oc.setTitle(I18n.getI18n("ObjectChooser.Title.Delete").format(this.getDeleteTitlePart()));
        oc.setVisible(true);
        if (oc.isCanceled()) {
            return;
        }
        Object[] selected = oc.getSelectedObjects();
        // Proxies whose manager fails to load are skipped without notice.
        for (int i = 0; i < selected.length; i++) {
            Manager manager = ((ManagerProxy) selected[i]).loadManager();
            if (manager != null) {
                DeleteManagerFactory.deleteManager(manager);
            }
        }
    }

    /**
     * Rename the object of this container's type that is chosen in the object chooser.
     */
    protected void renameObjects() {
        if (getManagerType() == null) {
            return;
        }
        // Only one object can be picked. The new file keeps the old file's directory and
        // extension, with the project building the name from the new name.
        List list = Browser.getBrowserFrame().getCurrentProject().getManagerProxyListForType(getManagerType());
        ObjectChooser oc = new ObjectChooser(Browser.getBrowserFrame(), true, list, 6);
        oc.setTitle(I18n.getI18n("ObjectChooser.Title.Rename").format(this.getRenameTitlePart()));
        oc.setVisible(true);
        if (oc.isCanceled()) {
            return;
        }
        Object selected = oc.getSelectedObject();
        String newName = oc.getName();
        String newDescription = oc.getDescription();
        ManagerProxy fileProxy = (ManagerProxy) selected;
        String parent = fileProxy.getFile().getParent();
        String extension = RMAIO.getFileExtension(fileProxy.getFile().getPath());
        String fileName = fileProxy.getProject().getManagerFileName(parent, newName, extension);
        Manager manager = fileProxy.loadManager();
        if (manager != null) {
           new RenameManagerCmd(manager, newName, newDescription, fileName);
        }
    }

    protected void importObject(String description) {
    }

    /**
     * Returns the factory registered for this node's name.
     */
    public NewObjectFactory getFactory() {
        // The factory is looked up by this node's display text, so changing that text changes
        // which factory applies.
        return NewObjectFactoryList.getFactoryFor(this.toString());
    }

    /**
     * Dispatch is by identity of the source item; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == _newMenuItem) {
            createNewObject(_newMenuItem.getText());
        }else if (src == _deleteMenuItem) {
            deleteObjects();
        }else if (src == _renameMenuItem) {
            renameObjects();
        }else if (src == importMenuItem) {
            importObject(importMenuItem.getText());
        }
    }

    public ProjectTree getProjectTree() {
        return Browser.getBrowserFrame().getProjectTree();
    }

    public boolean addToProjectTree() {
        return addToTree;
    }

    /**
     * Find the node (if any) that represents the given object.
     * 
     * @return The node that represents the given object. null
     *         if it's not there.
     */
    protected MutableTreeNode findNodeForManager(ManagerProxy manager) {
        // Only ManagerNode children are checked, compared with equals on their proxies.
        if (manager == null) {
            return null;
        }
        int numChildren = this.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            TreeNode node = getChildAt(i);
            if (node instanceof ManagerNode) {
                ManagerNode myNode = (ManagerNode) node;
                if (myNode.getManagerProxy().equals(manager)) {
                    return myNode;
                }
            }
        }
        return null;
    }

    /**
     * Sort this container's children?
     * 
     * @return Whether to sort this container's children.
     */
    protected boolean shouldSort() {
        return false;
    }

    /**
     * The part of the title used in the dialog for selecting objects to delete.
     * 
     * @return The name used when selecting objects to delete.
     */
    public String getDeleteTitlePart() {
        return this.toString();
    }

    /**
     * The part of the title used in the dialog for selecting objects to rename.
     * 
     * @return The name used when selecting objects to rename.
     */
    public String getRenameTitlePart() {
        return this.toString();
    }

    /**
     * Content nodes built from the names and icons of this node's children.
     */
    public List getContentNodes() {
        // One content node per child, labelled by its toString. Only IconNode children carry an
        // icon.
        List list = new ArrayList();
        int num = this.getChildCount();
        for (int i = 0; i < num; i++) {
            TreeNode child = getChildAt(i);
            DefaultContentNode content = new DefaultContentNode(child.toString());
            if (child instanceof IconNode) {
                content.setIcon(((IconNode) child).getIcon());
            }
            list.add(content);
        }
        return list;
    }

    /**
     * Expand the contents of the folder in the content tree.
     */
    public boolean shouldExpandContentTree() {
        return true;
    }

}
