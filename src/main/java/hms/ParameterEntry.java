package hms;

/**
 An instance of this class contains all the information which is
 associated with calibrating a parameter.
 */
public class ParameterEntry 
{

	private ParameterType2 owner;
	private double lowValue;
	private double highValue;
	private int index;  // index associated with the model entry
	private int highestIndex;  // highest index for this parameter
	private Category category;
	private String name;
	private String description;

// --------------------------------------------------------------
/**
 Constructs this object based on the given inputs.

 @param owner  Owner of this model entry.
 @param lowValue  low parameter value for the entry.
 @param highValue  high parameter value for the entry.
 @param index  current index (zero origined) for the entry; negative values become 0.
 @param category  category for the entry.
 @param name  name for the entry.
 @param description  description for the entry.
 */
ParameterEntry (ParameterType2 owner, double lowValue, 
double highValue, int index, Category category, String name, String description)
{
	this.owner = owner;
	this.lowValue = lowValue;
	this.highValue = highValue;
	// Negative indexes are clamped, so index is never below 0. For example, -3 becomes 0.
	if (index < 0) this.index = 0;
	else this.index = index;
	// -1 means no index has been recorded yet, so the first update with 0 or more replaces it.
	this.highestIndex = -1;
	this.category = category;
	// The new String copies give this entry its own name and description. A null name or
	// description throws NullPointerException here.
	this.name = new String (name);
	this.description = new String (description);
}

// --------------------------------------------------------------
/** 
 Returns a reference to the object which created this.

 @return  Object which created this item.
*/
public ParameterType2 getOwner () 
{
	return owner;
}

// --------------------------------------------------------------
/**
 Returns the category of this parameter.

 @return  Category of this parameter.
 */
public Category getCategory () 
{
	return category;
}

// --------------------------------------------------------------
/**
 Returns the minimum value for this parameter.

 @return  Minimum value for this parameter.
*/
public double getLowValue () 
{
	return lowValue;
}

// --------------------------------------------------------------
/**
 Returns the maximum value for this parameter.

 @return  Maximum value for this parameter.
*/
public double getHighValue () 
{
	return highValue;
}

// --------------------------------------------------------------
/**
 Returns the description of this parameter.

 @return  Description of this parameter.
 */
public String getDescription () 
{
	return description;
}

// --------------------------------------------------------------
/**
 Returns the name of this parameter.

 @return  Name of this parameter.
 */
public String getName () 
{
	return name;
}

// --------------------------------------------------------------
/**
Sets the highest index for this parameter

@param newValue  Proposed highest index value.
*/
public void updateHighestIndex (int newValue)
{
	// The value only ever grows. For example, after updates of 3 and then 1 it stays 3.
	if (newValue > highestIndex) highestIndex = newValue;
}

}
