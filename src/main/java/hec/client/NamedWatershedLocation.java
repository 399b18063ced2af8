package hec.client;

import hec.model.WatershedLocation;

/** Extension to the base class WatershedLocation.
 * Allows for locations to accept a name independently of the description used
 * for labeling the tree.
 */
class NamedWatershedLocation extends WatershedLocation
{
	/**
	 * Constructor
	 */
	public NamedWatershedLocation(String name, String description, String cString, boolean
		isDirectory)
	{
		super(name, description,cString,isDirectory);
	}
	//-------------------------------------------------------------------------
	/** Returns true if a name has been stored for this element.
	 */
	public boolean hasModifiedChild()
	{
		// super.getName() is the raw stored name; this class's own getName falls back to the
		// description.
		if(super.getName().length() > 0)
			return true;
		return false;
	}
	//--------------------------------------------------------------------------------------
	/** Returns the modifiable fields for editing in the label headless editor.
	 */
	public String getModifiableFields()
	{
		// The raw stored name, empty when none has been set.
		return super.getName();
	}
	//-------------------------------------------------------------------------
	/** Set update method.
	 */
	public void setStoredName(String storedName)
	{
		this.setName(storedName);
	}
	/** Returns the label to the place holder.
	 */
	public String getDescriptionText()
	{
		return this.getDescription();
	}
	/** Returns the stored name, or the description if no name is stored.
	 */
	@Override
	public String getName()
	{
		// Falls back to the description when the stored name is empty.
		if(hasModifiedChild())
		{
			return super.getName();
		}
		return this.getDescription();
	}
    @Override
    public String getDisplayName()
    {
        // A stored name is bracketed: "A" shows as "[A]"; with no name the plain description is
        // shown.
        if(hasModifiedChild())
            return '['+ this.getName() + ']';
        else
            return this.getDescription();
    }
	/** Returns a comma delimited string of id,description,colorString, and isDirectory.
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append('[');
		// The raw stored name, not the description fallback, so it is empty when no name is set,
		// e.g. "[,River,<color>,false]".
		buf.append(super.getName());//how you match key
		buf.append(',');
		buf.append(this.getDescription());
		buf.append(',');
		
		buf.append(this.getColorString());
		buf.append(',');

		buf.append(this.isDirectory());//other keys
		buf.append(']');
	    return buf.toString();
	}
}
