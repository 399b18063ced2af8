/*
 * Tree model whose hidden "root" node holds top-level project nodes, kept in step with project
 * events. Opening a project appends its node, first clearing the root when its first child is the
 * no-project placeholder. Closing a project clears the root when the closed project is the first
 * child, then appends a fresh no-project node in every case. When a child project opens, each
 * top-level node for its parent rebuilds its subtree.
 */
package com.ixnebex.ui;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ProjectTreeModel extends DefaultTreeModel implements ProjectListener {
    private DefaultMutableTreeNode rootNode;
    public ProjectTreeModel(ProjectTreeNode root) {
        // The synthetic root lets several project nodes sit side by side under one parent.
        super(new DefaultMutableTreeNode("root"));
        rootNode = (DefaultMutableTreeNode)getRoot();
        rootNode.add(root);
        Project.addStaticProjectListener(this);
    }
    public void projectOpened(ProjectEvent ev) {
        ProjectTreeNode node = createProjectTreeNode(ev.getProject(),null);
        boolean replaceRoot = false;
        // Within this class the root is never left empty, since each removeAllChildren is followed
        // by an add, so getChildAt(0) has a child to return.
        TreeNode child = rootNode.getChildAt(0);
        if(child instanceof ProjectTreeNode)  {
            if ( ((ProjectTreeNode)child).getProject() == Project.getNoProject()) {
                rootNode.removeAllChildren();
                replaceRoot = true;
            }
        }
        rootNode.add(node);
        // Replacing all children needs a structure-changed event; a single append only needs an
        // insertion event with the new index, for example index 1 when one project node is already
        // there.
        if (replaceRoot) {
            nodeStructureChanged(rootNode);
        }
        else {
            int[] indices = {rootNode.getIndex(node)};
            nodesWereInserted(rootNode, indices);
        }
    }
    protected ProjectTreeNode createProjectTreeNode(Project project, MutableTreeNode container)  {
        return new ProjectTreeNode(project,container);
    }

    
    public void projectClosed(ProjectEvent ev) {
        // The no-project node is appended even when the closed project was not the first child, so
        // it then sits beside the remaining nodes.
        ProjectTreeNode node = createProjectTreeNode(Project.getNoProject(),null);
        if(rootNode.getChildCount()>0) {
            TreeNode child = rootNode.getChildAt(0);
            if(child instanceof ProjectTreeNode) {
                if ( ((ProjectTreeNode)child).getProject() == ev.getProject()) {
                    try {
                        rootNode.removeAllChildren();
                    }
                    catch (Exception e) {}
                    }
                }
        }
        rootNode.add(node);
        nodeStructureChanged(rootNode);
    }
    public void projectLoaded(ProjectEvent ev){}
    public void projectSaved(ProjectEvent ev){}
    public void childProjectOpened(ProjectEvent ev)  {
        Project childProject = ev.getProject();
        Project parent = childProject.getParent();
        int count = rootNode.getChildCount();
        // Only top-level nodes are searched; each one whose project is the parent is rebuilt and
        // its structure change announced.
        for(int i=0;i<count;i++) {
            TreeNode child = rootNode.getChildAt(i);
            if(child instanceof ProjectTreeNode) {
                ProjectTreeNode ptn = (ProjectTreeNode)child;
                if(ptn.getProject()==parent) {
                    ptn.buildTree();
                    nodeStructureChanged(ptn);
                }
            }
        }
    }
}
