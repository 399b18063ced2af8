/*
 * Builds a Swing tree node for a model object from a registry that maps model classes to node
 * classes, keyed by the object's own class or, for a ManagerProxy, by the class the proxy names.
 * The lookup walks up the superclass chain until a registered class is found. It then instantiates
 * the node reflectively through a no-argument constructor. Every failure prints a message and
 * returns null rather than throwing.
 */
package com.ixnebex.factories;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.AnalysisNode;
import com.ixnebex.ui.FileTreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class AnalysisNodeFactory {

    private static Map nodeClassMap = 
        new HashMap();
    
    static {
        // The registry is seeded with this one entry, so a File or any File subclass gets a
        // FileTreeNode.
        nodeClassMap.put(File.class, FileTreeNode.class);
    }
    
    public static MutableTreeNode getAnalysisNode(Object obj, 
                                                  TreeNode parent){
        
        if( obj == null )
            return null;
        Class nodeClass = null;
        
        if( obj instanceof ManagerProxy ){
            // A proxy is resolved by the class name it reports, so the node matches the managed
            // type rather than the proxy's own type.
            String cn = ((ManagerProxy)obj).getClassName();
            if( cn == null )
                return null;
            
            try {
                nodeClass = Class.forName(cn);
            } catch (ClassNotFoundException e) {
                System.out.println("getProjectNode: ClassNotFoundException "+e); //$NON-NLS-1$
                return null;
            }
        }else{
            nodeClass = obj.getClass();
        }
        
        Class origClass = nodeClass;
        
        Object tnClass = null;
        
        // For example, a File subclass has no entry of its own, so the loop moves up to File and
        // stops with FileTreeNode; a class with no registered ancestor ends with nodeClass null
        // after Object.
        while ( nodeClass != null ){
            
            tnClass = nodeClassMap.get(nodeClass);
            if( tnClass != null )
                break;
            nodeClass = nodeClass.getSuperclass();
        }
        
        if( nodeClass == null ){
           System.out.println("getProjectNode:no node found for "+origClass); //$NON-NLS-1$
           return null;
        }
        
        if( ! (tnClass instanceof Class) )
            return null;
        
        Object node = null;
        try {
            node = ((Class)tnClass).newInstance();
        } catch (InstantiationException e) {
            System.out.println("getProjectNode: Exception creating node "+e.getMessage()); //$NON-NLS-1$
            return null;
        } catch (Exception e) {
            System.out.println("getProjectNode:Exception creating node "+e); //$NON-NLS-1$
            return null;
        }
        
        // The proxy is handed to the node only when the node is an AnalysisNode and the source is
        // a proxy.
        if( node instanceof AnalysisNode &&
            obj instanceof ManagerProxy)
            ((AnalysisNode)node).setManagerProxy((ManagerProxy)obj);
        
        if( ! (node instanceof MutableTreeNode) ){
            System.out.println("getProjectNode:Node created for "+ nodeClass +" isn't a MutableTreeNode"); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
        
        return (MutableTreeNode)node;
        
    }
}
