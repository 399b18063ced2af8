package com.ixnebex.factories;

import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.EditorNode;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Makes the project tree's node of a manager (from its proxy) or of a container, from the node
 * class mapped to the object's class or the nearest superclass mapped.
 */
public class ProjectNodeFactory
{
	private static final Map nodeClassMap = new HashMap();

	private ProjectNodeFactory()
	{
	}

	/** Nodes of the class (a MutableTreeNode with a no-argument constructor) show objects of the class. */
	public static void addObjectToNodeMapping(Class objectClass, Class nodeClass)
	{
		if (objectClass != null && nodeClass != null)
			nodeClassMap.put(objectClass, nodeClass);
	}

	/**
	 * The node of the object (a proxy stands for its manager's class); null when no node class is
	 * mapped or the node can't be made.
	 */
	public static MutableTreeNode getProjectNode(Object obj, TreeNode parent)
	{
		if (obj == null)
			return null;
		Class c;
		if (obj instanceof ManagerProxy)
		{
			try
			{
				c = Class.forName(((ManagerProxy)obj).getClassName());
			}
			catch (Exception e)
			{
				System.out.println("getProjectNode:unknown class " + ((ManagerProxy)obj).getClassName());
				return null;
			}
		}
		else
			c = obj.getClass();
		Class nodeClass = null;
		for (; c != null && nodeClass == null; c = c.getSuperclass())
			nodeClass = (Class)nodeClassMap.get(c);
		if (nodeClass == null)
			return null;
		try
		{
			Object node = nodeClass.newInstance();
			if (node instanceof EditorNode && obj instanceof ManagerProxy)
				((EditorNode)node).setManagerProxy((ManagerProxy)obj);
			return node instanceof MutableTreeNode ? (MutableTreeNode)node : null;
		}
		catch (Exception e)
		{
			System.out.println("getProjectNode:can't make a " + nodeClass.getName() + " " + e);
			return null;
		}
	}
}
