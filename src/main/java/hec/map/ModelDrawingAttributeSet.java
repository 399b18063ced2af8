package hec.map;

import hec.appInterface.AppDaddy;
import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;
import hec.lang.NamedType;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.event.EventListenerList;

/**
   This is a generic attribute set that holds the attributes for drawing
   objects during different modes of mapping interaction.
   Attributes here are purely boolean flags, stored by name.
   Accessor methods are provided see isAttributeShown
   Clients can create their own custom set of attributes
   by subclassing this class.
*/
public class ModelDrawingAttributeSet extends NamedType implements Cloneable
{
	protected Hashtable _attributes = new Hashtable();
    
	private boolean shown = true;
    
	private EventListenerList listenerList = new EventListenerList();
    
	/**
	   the draw property dialog last displayed
	*/
	private JDialog drawPropDialog;
    
	public ModelDrawingAttributeSet()
	{
	}
	public ModelDrawingAttributeSet(String name)
	{
		this.setName(name);
	}

    
	/**
	   @return the attributes whose values are Boolean flags
	*/
	public Hashtable getAttributes()
	{
		// Returns a new table holding only the Boolean entries; changing it does not change this
		// set.
		Iterator i = _attributes.entrySet().iterator();
		Hashtable onAtts = new Hashtable(_attributes.size());
		Map.Entry me;
		while(i.hasNext())
		{
			me = (Map.Entry)i.next();
			if (me.getValue() instanceof Boolean)
			{
				onAtts.put((String)me.getKey(), (Boolean)me.getValue());
			}
		}
		return onAtts;
	}

	/**
	   sets an attribute flag
	   @param status the status as to whether the desired attribute is shown or not

	*/
	public void setAttribute(String att, boolean status)
	{
		if(att == null || att.length() < 1)
			return;

		// Only names already present in _attributes are accepted, so a subclass must seed its
		// attribute names first. Any other name throws IllegalArgumentException before any
		// listener hears of it.
		if(this.isValidAttribute(att))
		{
			_attributes.put(att, new Boolean(status));
		} else
			throw new IllegalArgumentException(getName() + " Invalid attribute name " + att);

		fireAttributeChanged(att, status);
	}
    
	/**
	   sets an attribute flag regardless if it's valid
	   @param status the status as to whether the desired attribute is shown or not
	*/
	public void putAttribute(String att, boolean status)
	{
		if(att == null || att.length() < 1)
			return;
        
		// Unlike setAttribute, this adds new names, which then count as valid for setAttribute.
		_attributes.put(att, new Boolean(status));
        
		fireAttributeChanged(att, status);
	}
    
	public boolean hasFixedAttributes()
	{
		return true;
	}
	public void removeAttribute(String att)
	{
        
	}
    
	public List getAttributeNames()
	{
		List names = new ArrayList(_attributes.size());
        
		Enumeration e = _attributes.keys();
        
		while(e.hasMoreElements())
		{
			names.add((String)e.nextElement());
		}
        
		return names;
	}
    
	/**
	   tests an attribute flag
	   @param attribute the attribute to be checked
	   @return status the status as to whether the desired attribute is shown or not
	*/
	public boolean isAttributeShown(String attribute)
	{
		Object obj = _attributes.get(attribute);
		// A missing name or a non-Boolean value reads as false.
		if (obj instanceof Boolean)
		{
			Boolean b = (Boolean)obj;
			if (b == null)
			{
				return false;
			}
			else
			{
				return b.booleanValue();
			}
		} else
			return false;
	}
    
	/**
	   Sets the over all model's visibility
	*/
	public void setShown(boolean shown)
	{
		this.shown = shown;
		this.fireAttributeChanged("shown", shown);
	}
    
	/**
	   Returns true if the model is supposed to be shown
	*/
	public boolean isShown()
	{
		return shown;
	}
    
    
	protected void fireAttributeChanged(String attributeName, boolean attributeValue)
	{
		String name = getName();
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class/listener pairs, so i steps by 2 from the last pair; the
		// most recently added listener is notified first.
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == AttributeChangedListener.class)
			{
				((AttributeChangedListener)listeners[i + 1]).
					attributeChanged(name, attributeName, attributeValue);
			}
		}
	}


	protected void fireAttributeAdded(Object newValue)
	{
		String name = getName();
		Object[] listeners = listenerList.getListenerList();
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == AttributeAddRemoveListener.class)
			{
				((AttributeAddRemoveListener)listeners[i + 1]).
					attributeAdded(name, newValue);
			}
		}
	}

	protected void fireAttributeRemoved(Object oldValue)
	{
		String name = getName();
		Object[] listeners = listenerList.getListenerList();
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == AttributeAddRemoveListener.class)
			{
				((AttributeAddRemoveListener)listeners[i + 1]).
					attributeRemoved(name, oldValue);
			}
		}
	}

	public void addAttributeChangedListener(AttributeChangedListener l)
	{
		// Adding the same AttributeChangedListener twice is ignored; add/remove listeners have no
		// such check.
		if (hasListener(AttributeChangedListener.class, l))
			return;
		listenerList.add(AttributeChangedListener.class, l);
	}

	private boolean hasListener(Class c, AttributeChangedListener l)
	{
		EventListener[] ls = listenerList.getListeners(c);
		for (int i = 0; i < ls.length; i++)
		{
			if (ls[i] == l)
				return true;
		}
		return false;
	}
    
	public void removeAttributeChangeListener(AttributeChangedListener l)
	{
		listenerList.remove(AttributeChangedListener.class, l);
	}

	public void addAttributeAddRemoveListener(AttributeAddRemoveListener l)
	{
		listenerList.add(AttributeAddRemoveListener.class, l);
	}

	public void removeAttributeAddRemoveListener(AttributeAddRemoveListener l)
	{
		listenerList.remove(AttributeAddRemoveListener.class, l);
	}
    

	/**
	   the child class overrides this if they have a draw prop dialog
	*/
	public String getDrawPropDialogClassname()
	{
		return null;
	}

	/**
	   @return return the drawProp dialog
	*/
	public JDialog getDrawPropDlg()
	{
		return drawPropDialog;
	}

	/**
	   Reports whether the attributeName passed in is actually an attribute
	   of this attribute set.
	*/
	public boolean isValidAttribute(String attributeName)
	{
		// Any name that is present counts as valid, whatever its value.
		if (this._attributes.get(attributeName) != null)
		{
			return true;
		} else
		{
			return false;
		}
	}
    
	/**
	   displays the draw prop dialog

	   @param parent the parent window
	   @param modal indicates whether the dialog should be modal
	*/
	public void displayDrawPropDialogClass(Frame parent, boolean modal)
	{
		// Any dialog already shown is hidden first, even if no new one is created afterwards.
		closeDrawPropDialog();
		String drawPropClassStr = getDrawPropDialogClassname();
		if (drawPropClassStr == null)
		{
			return;
		}

		try
		{
			//
			// locate the constructor that takes a Frame and a boolean
			//
			Class drawPropClass = Class.forName(drawPropClassStr);
			// getDeclaredConstructors includes non-public constructors; calling one that is not
			// accessible ends in the IllegalAccessException handler.
			Constructor[] cs = drawPropClass.getDeclaredConstructors();


			boolean found = false;
			// This exception is not among those caught below, so it reaches the caller.
			if (!JDialog.class.isAssignableFrom(drawPropClass)) {
				throw new IllegalArgumentException(drawPropClassStr + 
					" doesn't extend JDialog");
			}


			Class[] paramType;
			Object[] args = new Object[2];
			args[0] = parent;
			// The flag is boxed here, and reflection unboxes it for the primitive parameter.
			args[1] = new Boolean(modal);

			for (int i = 0; i < cs.length; i++)
			{
				paramType = cs[i].getParameterTypes();
				if (paramType.length == 2)
				{
					// The parameter types must be exactly Frame and primitive boolean; a
					// constructor taking a Frame subclass or a Boolean is not used.
					if (paramType[0] != Frame.class)
					{
						continue;
					}


					if (paramType[1] != boolean.class)
					{
						continue;
					}

					drawPropDialog = (JDialog) cs[i].newInstance(args);
					drawPropDialog.setVisible(true);
					((Component)AppDaddy.getFrame()).repaint();
					found = true;
					break;
				}
			}

			if (!found){
				System.out.println(
					"found no constructor in " + drawPropClassStr 
					+ " that takes a Frame and a boolean");
			}
		} catch (ClassNotFoundException e)
		{
			System.out.println("class not found " + drawPropClassStr + " " + e);
		} catch (InstantiationException e)
		{
			System.out.println("failed to create new " + drawPropClassStr + " " + e);
		} catch (IllegalAccessException e1)
		{
			System.out.println("IllegalAccessException " + e1);
		} catch(InvocationTargetException e2)
		{
			System.out.println("InvocationTargetException creating " 
				+ drawPropClassStr + " " + e2.getTargetException()); 
			e2.getTargetException().printStackTrace(); 
		}
	}

	public void closeDrawPropDialog()
	{
		if ((drawPropDialog != null) && (drawPropDialog.isVisible()))
		{
			drawPropDialog.setVisible(false);
		}
	}
    
	/**
	   @param type the string identifying which icon you want
	   @return an Icon representing this ModelDrawingAttributeSet
	*/
	public Icon getIcon(String type)
	{
		return null;
	}
    
	/**
	   called when workspace is opening
	*/
	public void workspaceOpening()
	{
	}
    
	/**
	   This is called as we get ready to tear down workspace.
	   Clients can clean up any thread resources here.
	*/
	public void workspaceClosing()
	{
	}

	public String getNameAttribute()
	{
		// Throws ClassCastException if the value stored under "name" is not a String.
		return (String)_attributes.get("name");
	}
    
	@Override
	public Object clone()
	{
		// super.clone is shallow, so the clone shares drawPropDialog with this set and gets
		// its own empty listener list. The new Hashtable lets its attribute flags change
		// independently.
		ModelDrawingAttributeSet mdas = (ModelDrawingAttributeSet)super.clone();
		if (mdas != null)
		{
			mdas._attributes = new Hashtable();
			mdas._attributes.putAll(_attributes);
			mdas.listenerList = new EventListenerList();
		}
		return mdas;
	}
}
