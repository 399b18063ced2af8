package hms.model.basin;

import java.util.Objects;

/**
 * <p>
 * A Connection describes the connection between two elements in the basin model.
 * </p>
 */
public class Connection
{
    
    /** 
     * The element at the end of the connection.
     **/
    protected BasinElement2 endElement;
    
    /**
     * The element at the start of the connection.
     */
    protected BasinElement2 startElement;
    
    /**
     * True when the connection is in the process of being disconnected, false otherwise.
     * A flag to guard against a repeated disconnect.
     */
    protected boolean        disconnecting;
    
    /**
     * Default constructor for Connection class.
     */    
    protected Connection()
    {
        this.endElement = null;
        this.startElement = null;
        this.disconnecting = false;
    }

    /**
     * Constructor for Connection that connects the given start element
     * to the given end element.
     *
     * @param startElement the new instance's start element
     * @param endElement the new instance's end element
     */
    public Connection(BasinElement2 startElement,
                      BasinElement2 endElement)
    {
        // The error code from connect() is dropped here. A failed connect still leaves whichever
        // elements were given stored in the fields.
        connect(startElement, endElement);
    }
    
    /**
     * Removes this connection from the attached elements.
     *
     */
    public void disconnect()
    {
        performDisconnect();
    }
    
    /**
     * Removes this connection from the end and start elements and
     * clears both elements from this connection.
     *
     */
    public void performDisconnect()
    {
        // This guards against re-entry: if removeLink or removeDownstreamLink calls disconnect on
        // this connection again, that call returns at once.
        if (this.disconnecting)
        {
            return;
        }
        this.disconnecting = true; 
        
        if (this.endElement != null)
        {
            this.endElement.removeLink(this);
        }

        if (this.startElement != null)
        {
            this.startElement.removeDownstreamLink(this);
        }

        // Both fields are cleared only after both elements have been told. The flag is then reset,
        // so the connection can be connected and disconnected again.
        this.endElement = null;
        this.startElement = null;
        this.disconnecting = false;
    }
    
    /**
     * Sets the start element and end element of this connection and
     * registers this connection with both of them.
     *
     * @param startElement     the basin element that is the start element (non-null).
     * @param endElement       the basin element that is the end element (non-null).
     * @return                 an error code indicating success (0) or failure (non-zero)
     *                         (-3 if either element is null)
     */
    protected int connect(BasinElement2  startElement,
                          BasinElement2  endElement)
    {
        // The fields are set before the null check, so a -3 return still leaves the non-null
        // element stored.
        this.endElement = endElement;
        this.startElement = startElement;

        //Both elements are required
        if ((this.endElement == null) || (this.startElement == null))
        {
            return -3;
        }

        // The start element is registered first. If that fails, addLink is never called on the end
        // element.
        int errorCode = this.startElement.setDownstreamLink(this);

        if (errorCode != 0)
        {
            return errorCode;
        }

        return this.endElement.addLink(this);
    }
        
    /**
     * Returns the end element for this connection.
     *
     * @return the end element of the connection
     */
    public BasinElement2 getEndElement()
    {
        return this.endElement;
    }
    
    /**
     * Returns the start element for this connection.
     *
     * @return the start element of the connection
     */
    public BasinElement2 getStartElement()
    {
        return this.startElement;
    }
    
    /**
     * Returns the name of the end element, or an empty string if there
     * is no end element.
     */
    public String getElementName()
    {
        if(endElement != null)
        {
            return this.endElement.getName();
        }
        // An empty string, not null, is returned when there is no end element.
        return "";
    }
    
    /**
     * Called when an element is attached to this connection.
     *
     * @param element    the element which is being attached.
     */
    public void onElementAttached(BasinElement2 element)
    {
        //do nothing by default
    }

    /**
     * Returns whether this connection is merged; false by default.
     */
    public boolean isMerged()
    {
        return false;
    }

    /**
     * Determines whether this and the given connection join the same
     * start and end elements.
     *  
     * @param obj     The object to compare to this.
     * @return        true if both elements are equal, false otherwise
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        try
        {
            // A non-Connection argument throws ClassCastException here and falls through to
            // Object's identity comparison.
            Connection comparable = (Connection) obj;

            // Two distinct Connection objects joining equal start and end elements compare equal.
            if ((Objects.equals(startElement, comparable.getStartElement()) == false)
                    || (Objects.equals(endElement, comparable.getEndElement()) == false))
            {
                return false;
            }

            return true;
        }
        catch (ClassCastException cce)
        {
            //Not a connection object
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(startElement, endElement);
    }

}
