/*
 * Tree node that reports itself as a non-leaf even with no children, so trees treat an empty
 * folder as a branch. It also carries a tooltip text and a class name set by callers.
 */
package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for folders.
 */
public class FolderNode extends DefaultMutableTreeNode{
    private String toolTipText;
    private String classname;

    @Override
    public boolean isLeaf(){
	    return false;
    }

    public void setToolTipText(String str){
	   toolTipText = str;

    }

    public String getToolTipText(){
	  return toolTipText;
    }

    public void setClassname(String str){
	   classname = str;
    }

    public String getClassname(){
	  return classname;
    }
}
