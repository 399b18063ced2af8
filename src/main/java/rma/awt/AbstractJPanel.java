package rma.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A JPanel class which provides a method for validating the data entered.
 */

public abstract class AbstractJPanel extends JPanel implements ActionListener, ItemListener, RMAValidComponent, Modifiable
{
	/**
	 * Creates an instance of a JPanel.
	 */
	public AbstractJPanel()
	{
		super();
	}

	/**
	 * Creates an instance of a JPanel.  Layout manager may be specified.
	 * @param m java.awt.LayoutManager the layout manager
	 * @see Panel
	 */
	public AbstractJPanel( LayoutManager m )
	{
		super( m );
	}
	
	@Override
    public void actionPerformed(ActionEvent e) 
	{
		// empty event handler
	}
	
	@Override
    public void itemStateChanged(ItemEvent arg0)
	{
		// empty event handler		
	}

	/**
	 * This method is used to check if a component has a valid data within its fields.
	 * Subclasses may override this method to return true if a component has valid 
	 * data entered into its fields.
	 * @param showMessages if a component data is invalid, it can display 
	 * a message box to the user.  True will display the message; false will 
	 * not display the message.
	 * @return returns true if the validation was successful, otherwise returns false.
	 */
	@Override
	public boolean isValid( boolean showMessages )
	{
		// Delegates to validateComponents on this panel. Children are asked with the same
		// showMessages value.
		boolean previous = validateShowMessages;
		validateShowMessages = showMessages;
		try
		{
			return validateComponents(this);
		}
		finally
		{
			validateShowMessages = previous;
		}
	}

	private boolean validateShowMessages = true;

	/**
	 * This method is used to validate all the RMAValidComponents of the container provided.  Returns true if
	 * all components are valid.
	 */	
	public boolean validateComponents(Container container)
	{
		// A null container has nothing to check and counts as valid.
		if (container == null)
		{
			return true;
		}
		
		Component[] components = container.getComponents();
		for(int i = 0; i < components.length; i++)
		{
			// An RMAValidComponent is not searched further; its own isValid covers its children.
			// Other containers are searched recursively.
			if(components[i] instanceof RMAValidComponent)
			{
				if(!(((RMAValidComponent)components[i]).isValid(validateShowMessages)))
				{
					// Returns at the first failure, so at most one component shows a message per
					// call.
					return false;
				}
			}
			else if(components[i] instanceof Container)
			{				
				if(!validateComponents((Container)components[i]))
				{
					return false;
				}
			}
		}
		
		return true;
	}

	
//************************************************************
//---------- Modifiable Stuff -------------------------------------------
//************************************************************
	protected boolean _modified = false;

	// is Modifiable impl
	@Override
    public boolean isModified()
	{
		return _modified;
	}


	// is Modifiable impl
	@Override
    public void setModified( boolean parm )
	{
	    // While ignoring, every call is dropped, including setModified(false). The flag and the
	    // parent and child states stay as they were.
	    if(ignoreModifiedEvents)
	    {
	        return;
	    }
	    
		_modified = parm;
		// Setting true spreads up to parents, while clearing spreads down to children.
		if( parm )
		{		
			//
			// This class has been modified, make sure our parents know that
			//
			RMAUtil.setParentModified( this );
		}
		else
		{
			RMAUtil.setChildrenUnmodified( this );
		}
	}

	private boolean ignoreModifiedEvents = false;
	
	public void setIgnoreModifiedEvents(boolean ignore)
	{
	    ignoreModifiedEvents = ignore;
	}

	
	/**
	 * Provides the RMAValidComponent interface with a way for a container to identify a component.
	 * <p>
	 * This is used to uniquely identify the individual containers and/or items within each container.  Particularly useful
	 * in the processing of error and/or informational messages.
	 * <p>
	 * In a tabbed panel for example, to find which tab component is invalid and bring the index to 
	 * that tab.
	 *
	 */
	String componentName = "";
	
	@Override
	public void setName(String name)
	{
	    // A null name is ignored and the previous name kept. The name starts empty, not null.
	    if(name == null)
	    {
	        return;
	    }
	    
		// Stored only here. Component's own name field is not set, and getName reads this one
		// instead.
		componentName = name; 
	}

	@Override
    public String getName()
	{
		return componentName;
	}
}
