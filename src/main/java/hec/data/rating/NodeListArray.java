package hec.data.rating;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NodeList is actually a DOM interface. To avoid using a specific implementation
 * this class was created to simulate it.
 * 
 */
class NodeListArray extends ArrayList implements NodeList 
{
	public NodeListArray()
	{
	}


	/**
	 * @see org.w3c.dom.NodeList#getLength()
	 */
	@Override
	public int getLength() 
	{
		return super.size();
	}


	/**
	 * @see org.w3c.dom.NodeList#item(int)
	 */
	@Override
	public Node item(int index) 
	{
		// An element that is not a Node throws ClassCastException. An index out of range throws
		// rather than returning null.
		return (Node)super.get(index);
	}
	
}
