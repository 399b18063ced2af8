/*
 * Renders project tree rows by starting from the default label look, then adding a node's own
 * icon, colours for read-only, selected or map-displayed items, and a bold font for active
 * managers and maps. Project nodes are coloured by their project's read-only flag. Manager and map
 * nodes are first resolved to the underlying Manager or map object, which is then checked against
 * the tree's lists of active managers and maps. Colours come from the browser's I18n entries, then
 * the shared I18n entries, then built-in defaults.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {
    private ProjectTree projectTree;
    /**
     * These defaults apply only when neither I18n lookup supplies a foreground.
     */
    private Color readOnlyColor = Color.RED;
    private Color displayedInMapColor = Color.BLACK;

    public ProjectTreeCellRenderer(ProjectTree pt) {
        projectTree = pt;
        displayedInMapColor  = lookupColor("DisplayedInMapCellForeground",displayedInMapColor);
        readOnlyColor  = lookupColor("ReadOnlyCellForeground",readOnlyColor);
    }

    /**
     * Lookup order is the browser-specific entry, then the shared I18n entry, then defColor; for
     * example, if only the shared "ReadOnlyCellForeground" entry sets a colour, that colour
     * replaces red.
     */
    private Color lookupColor(String id, Color defColor) {
        Color color = Browser.getBrowser().getI18n(id).getForeground();
        if (color == null) {
            color = I18n.getI18n(id).getForeground();
            if (color == null)
                color = defColor;
        }
        return color;
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                               Object value,
                                               boolean sel,
                                               boolean expanded,
                                               boolean leaf,
                                               int row,
                                               boolean hasFocus) {

        
        // Starts as the node itself and is replaced below by the Manager or map the node stands
        // for, so the active checks compare model objects rather than tree nodes.
        Object model = value;
        
        // The superclass sets text, default icon, selection colours and font first; every step
        // below only overrides parts of that configured label.
        Component c = super.
            getTreeCellRendererComponent(tree, value, sel, expanded,leaf, row, hasFocus);

        if ((value instanceof IconNode) ) {
            IconNode iconNode = ((IconNode)value);
            Icon icon = iconNode.getIcon();
            // A null icon keeps the default icon chosen by the superclass.
            if(icon!=null)
                ((JLabel)c).setIcon(icon);
        }
        
        if(value instanceof ProjectTreeNode) {
            ProjectTreeNode projectTreeNode = (ProjectTreeNode)value;
            Project prj = projectTreeNode.getProject();
            // Read-only colouring takes priority over the selection colour.
            if(prj.isReadOnly()) {
                c.setForeground(getReadOnlyColor());
            } else if(sel) {
                c.setForeground(UIManager.getColor("Tree.selectionForeground"));
                
            } else {
                c.setForeground(UIManager.getColor("Tree.textForeground"));
            }
        }
        if(value instanceof ManagerNode) {
            ManagerNode mnode = (ManagerNode)value;
            ManagerProxy proxy = mnode.getManagerProxy();
            // With no proxy the model stays the node itself.
            if(proxy!=null)
                model = proxy.getManager();
        }
        else if(value instanceof MapNode) {
            MapNode mapNode = (MapNode)value;
            model = mapNode.getMap();
        }
        // Without a tree reference no active lookups are made and the row ends with the plain
        // font.
        if(projectTree != null) {
            if(model instanceof Manager) {
                Manager manager = (Manager)model;
                List active = projectTree.getActiveManagers();
                if(manager.isReadOnly()) {
                    c.setForeground(getReadOnlyColor());
                } else if(sel) {
                    c.setForeground(UIManager.getColor("Tree.selectionForeground"));
                    
                } else {
                    // A ManagerNode may carry its own foreground; other node kinds, or a
                    // ManagerNode without one, get the look-and-feel text colour.
                    if(value instanceof ManagerNode) {
                        ManagerNode mnode = (ManagerNode)value;
                        Color nodeForeground =  mnode.getNodeForeground();
                        if(nodeForeground != null) {
                            c.setForeground(nodeForeground);
                        } else {
                            c.setForeground(UIManager.getColor("Tree.textForeground"));
                        }
                    } else {
                        c.setForeground(UIManager.getColor("Tree.textForeground"));
                    }
                }
                // An active manager returns early in bold, keeping the foreground chosen above; an
                // inactive one falls through to the plain font.
                if(active.contains(manager)) {
                    c.setFont(getActiveFont(c));
                    return c;
                }
            } else if((model instanceof MapObjectInterface) &&
                      projectTree.getActiveMaps().contains(model)){
                c.setFont(getActiveFont(c));
                c.setForeground(getDisplayedInMapColor());
                    return c;
            }
        }
        // Every row that reaches here is given a plain version of the current font, so bold from
        // an earlier active row does not carry over.
        c.setFont(getNormalFont(c));
        return c;
    }
    /**
     * return the font used for active managers and maps
     */
    protected Font getActiveFont(Component c) {
        // Keeps the current font's name and size and only switches the style to bold; subclasses
        // can override this to change the emphasis.
        Font f =  c.getFont();
        return new Font(f.getName(),Font.BOLD, f.getSize());
    }
    
    protected Color getDisplayedInMapColor() {
        return displayedInMapColor;
    }

    protected Color getReadOnlyColor() {
        return readOnlyColor;
    }

    protected Font getNormalFont(Component c) {
         Font f =  c.getFont();
         return new Font(f.getName(),Font.PLAIN, f.getSize());
    }
}
