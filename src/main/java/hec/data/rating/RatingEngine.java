package hec.data.rating;

import hec.data.Units;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.zip.CRC32;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/************************************************************************************************
 * Rating engine made up of one or more rating components, with the location, times,
 * parameter and units specifications that apply to all of its components.
 */
class RatingEngine
	extends RatingInformation
	implements Serializable, Cloneable
{
	/**
	 * Default version text for engines built without one; only the private constructor replaces
	 * it.
	 */
	protected       String   VERSION              = "NULLVERSION";
	protected       String   location             = null;
	protected       long     effectiveTime        = Long.MIN_VALUE;
	/**
	 * Long.MIN_VALUE marks the activated time as unset; set and setActivatedTime derive
	 * hasActivatedTime from it.
	 */
	protected       long     activatedTime        = Long.MIN_VALUE;
	protected       boolean  hasActivatedTime     = false;
	/**
	 * Integer.MIN_VALUE marks the serial number as unset, so that value itself cannot be stored as
	 * a real serial number.
	 */
	protected       int      serialNumber         = Integer.MIN_VALUE;
	protected       String   comment              = null;
	protected       String   measured1ParameterName = null;
	protected       String   measured1UnitsName     = null;
	protected       String   measured2ParameterName = null;
	protected       String   measured2UnitsName     = null;
	protected       String   ratedParameterName     = null;
	protected       String   ratedUnitsName         = null;
	protected       String   optionName             = "";
	protected       RatingComponent[] ratingComponent      = null;
	/**
	 * Transient, so the label map is not serialized and is null after deserialization until set
	 * runs again. It is built only for composite ratings.
	 */
	protected transient HashMap componentMap     = null;
	protected transient HashMap aliasMap         = null;
	/**
	 * Starts true so the first unit conversion validates. Setters and getComponents set it, and
	 * validate clears it.
	 */
	protected       boolean dirty                = true;
	

	//----------------------------//
	// protected factory methods  //
	//----------------------------//
	
	/**
	 * Creates a new RatingEngine object using a DOM node
	 * @param node (Node, input)
	 *	The DOM node
	 * @return RatingEngine
	 */
	protected static RatingEngine createRatingEngineFromDOMNode(Node node)
		throws RatingException
	{
		HashMap measured_1TypeMap  		= new HashMap();
		HashMap measured_2TypeMap  		= new HashMap();
		HashMap dependentTypeMap  		= new HashMap();
		HashMap dependentQualityTypeMap = new HashMap();
		String currentTag;
		NodeList nl;
		
		// Only generalizedRating and simpleRating are accepted as the tag of the given node.
		currentTag = getTagNameLineage(node, "/");
		
		boolean isValid = false;
		if (currentTag.equals("generalizedRating"))
		{
			isValid = true;
		}
		else if (currentTag.equals("simpleRating"))
		{
			isValid = true;
		}
		
		if (!isValid)
		{
			throw new RatingException("Root element type (" + currentTag +
				") is not a recognized rating type.");
		}

		// The DOM getAttribute returns an empty string for a missing attribute, so the length test
		// covers the absent case.
		String version = ((Element)node).getAttribute("version");
		if (version == null || version.length() == 0)
		{
			// assume version 1.0.0 if the version attribute isn't explicitly specified
			version = "1.0.0";
		}
		
		String locationSpec          = null;
		long   effectiveTime         = Long.MIN_VALUE;
		long   activatedTime         = Long.MIN_VALUE;
		Integer serialNumber         = null;
		String comment               = null;
		String optionName            = null;
		String measured1ParameterName= null;
		String measured1UnitsName    = null;
		String measured2ParameterName= null;
		String measured2UnitsName    = null;
		String ratedParameterName    = null;
		String ratedUnitsName        = null;

		// locationSpec, effectiveTime, measured1Spec, ratedSpec and ratingComponentArray must each
		// appear exactly once. activatedTime, serialNumber, comment, optionName and measured2Spec
		// may each appear at most once.
		nl = getChildElementsByTagName(node, "locationSpec");
		if (nl == null || nl.getLength() != 1)
		// need 1 and only 1
		{
			throw new RatingException("Element " + currentTag +
				" requires exactly 1 locationSpec element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		locationSpec = getChildNodeText(nl.item(0));
		if (locationSpec == null)
		{
			throw new RatingException("Element " + currentTag +
				"/locationSpec does not contain valid text.");
		}
		
		nl = getChildElementsByTagName(node, "effectiveTime");
		if (nl == null || nl.getLength() != 1)
		// need 1 and only 1
		{
			throw new RatingException("Element " + currentTag +
				" requires exactly 1 effectiveTime element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		String dateTime = getChildNodeText(nl.item(0));
		try
		{
			effectiveTime = getCalendarFromDateTimeString(dateTime).getTimeInMillis();
		}
		catch(RatingException e)
		{
			// Throwable.toString prefixes the class name; stripping it keeps only the message, to
			// which the element path is appended.
			throw new RatingException(
				e.toString().replaceAll("hec.data.rating.RatingException: ","") +
				" on element " + currentTag + "/effectiveTime.");
		}
		
		nl = getChildElementsByTagName(node, "activatedTime");
		if (nl != null && nl.getLength() > 1)
		// cannot have multiples
		{
			throw new RatingException("Element " + currentTag +
				" cannot have more than 1 activatedTime element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		// Stays Long.MIN_VALUE, meaning unset, when the element is absent or has no text.
		activatedTime = Long.MIN_VALUE;
		if (nl.getLength() == 1)
		{
			dateTime = getChildNodeText(nl.item(0));
			if (dateTime != null)
			{
				try
				{
					activatedTime = getCalendarFromDateTimeString(dateTime).getTimeInMillis();
				}
				catch(RatingException e)
				{
					throw new RatingException(
						e.toString().replaceAll("hec.data.rating.RatingException: ","") +
						" on element " + currentTag + "/activatedTime.");
				}
			}
		}
		
		nl = getChildElementsByTagName(node, "serialNumber");
		if (nl != null && nl.getLength() > 1)
		// cannot have multiples
		{
			throw new RatingException("Element " + currentTag +
				" cannot have more than 1 serialNumber element, " +
				nl.getLength() + " found.");
		}
		if (nl.getLength() == 1)
		{
			serialNumber = new Integer(getChildNodeText(nl.item(0)));
		}
		
		nl = getChildElementsByTagName(node, "comment");
		if (nl != null && nl.getLength() > 1)
		// cannot have multiples
		{
			throw new RatingException("Element " + currentTag +
				" cannot have more than 1 comment element, " +
				nl.getLength() + " found.");
		}
		comment = null;
		if (nl.getLength() == 1)
		{
			comment = getChildNodeText(nl.item(0));
		}
		
		nl = getChildElementsByTagName(node, "optionName");
		if (nl != null && nl.getLength() > 1)
		// cannot have multiples
		{
			throw new RatingException("Element " + currentTag +
				" cannot have more than 1 optionName element, " +
				nl.getLength() + " found.");
		}
		// A null option name is ignored later by set, so the engine keeps the empty default.
		optionName = null;
		if (nl.getLength() == 1)
		{
			optionName = getChildNodeText(nl.item(0));
		}
		
		String[] nameAndUnits;
		nl = getChildElementsByTagName(node, "measured1Spec");
		if (nl == null || nl.getLength() != 1)
		// need 1 and only 1
		{
			throw new RatingException("Element " + currentTag +
				" requires exactly 1 measured1Spec element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		nameAndUnits = getParameterSpecFromElement(
			(Element)nl.item(0), 
			"Element " + currentTag + "/measured1Spec");
		// Index 0 holds the parameter name and index 1 the units name.
		measured1ParameterName = nameAndUnits[0];
		measured1UnitsName     = nameAndUnits[1];
		
		nl = getChildElementsByTagName(node, "measured2Spec");
		if (nl != null && nl.getLength() > 1)
		// cannot have multiples
		{
			throw new RatingException("Element " + currentTag +
				" cannot have more than 1 measured2Spec element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		measured2ParameterName = null;
		measured2UnitsName     = null;
		// Both measured_2 names stay null when the element is absent.
		if (nl != null && nl.getLength() == 1)
		{
			nameAndUnits = getParameterSpecFromElement(
				(Element)nl.item(0), 
				"Element " + currentTag + "/measured2Spec");
			measured2ParameterName = nameAndUnits[0];
			measured2UnitsName     = nameAndUnits[1];
		}
		
		nl = getChildElementsByTagName(node, "ratedSpec");
		if (nl == null || nl.getLength() != 1)
		// need 1 and only 1
		{
			throw new RatingException("Element " + currentTag +
				" requires exactly 1 ratedSpec element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		nameAndUnits = getParameterSpecFromElement(
			(Element)nl.item(0), 
			"Element " + currentTag + "/ratedSpec");
		ratedParameterName = nameAndUnits[0];
		ratedUnitsName     = nameAndUnits[1];
		

		RatingComponent[] ratingComponent = null;
		nl = getChildElementsByTagName(node, "ratingComponentArray");
		if (nl == null || nl.getLength() != 1)
		// need 1 and only 1
		{
			throw new RatingException("Element " + currentTag +
				" requires exactly 1 ratingComponentArray element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		
		// The component array keeps the order in which these ratingComponent elements are
		// returned.
		nl = getChildElementsByTagName(nl.item(0), "ratingComponent");
		if (nl == null || nl.getLength() == 0)
		// need at least 1
		{
			throw new RatingException("Element " + currentTag +
				"/ratingComponentArray requires at least 1 ratingComponent element, " +
				(nl == null ? 0 : nl.getLength()) + " found.");
		}
		
		ratingComponent = new RatingComponent[nl.getLength()];
		for (int i = 0; i < ratingComponent.length; ++i)
		{
			// The same four type maps, created fresh for this call, are passed to every component.
			ratingComponent[i] = RatingComponent.createFromDOMNode(
				(Element)nl.item(i), 
				measured_1TypeMap,
				measured_2TypeMap,
				dependentTypeMap,
				dependentQualityTypeMap);
		}
		
		try
		{
			// The values arrays and the limits are passed as null; names and units come from the
			// spec elements read above.
			return new RatingEngine(
				version,
				locationSpec, 
				effectiveTime, 
				activatedTime, 
				serialNumber,
				comment,
				measured1ParameterName, 
				measured1UnitsName, 
				(RatingValues[][])null,
				measured2ParameterName, 
				measured2UnitsName, 
				(RatingValues[])null,
				ratedParameterName, 
				ratedUnitsName,
				optionName,
				(RatingPeriod)null,
				ratingComponent);
		}
		catch(RatingException e)
		{
			// The prefix is stripped as above, so the inner message appears once after this text.
			throw new RatingException(
				"Error creating new RatingEngine object : "
				+ e.toString().replaceAll("hec.data.rating.RatingException: ",""));
		}
	}
	
	//-------------------------//
	// protected constructors  //
	//-------------------------//

	protected RatingEngine()
	{
	}
		
	/**
	 * Creates the object from the specified values.
	 *
	 * @param location (String, input)
	 *	The ratings location name.
	 * @param effectiveTime (long, input)
	 *	The effective time.
	 * @param activatedTime (long, input)
	 *	The activated time.
	 * @param serialNumber (Integer, input)
	 *	The serial number.
	 * @param comment (String, input)
	 *	The comment describing the ratings
	 * @param measured1ParameterName (String, input)
	 *	The name of the measured_1 parameter.
	 * @param measured1UnitsName (String, input)
	 *	The name of the measured_1 units.
	 * @param measured1Values (RatingValues[][], input)
	 *	The measured_1 values.
	 * @param measured2ParameterName (String, input)
	 *	The name of the measured_2 parameter.
	 * @param measured2UnitsName (String, input)
	 *	The name of the measured_2 units.
	 * @param measured2Values (RatingValues[], input)
	 *	The measured_2 values.
	 * @param ratedParameterName (String, input)
	 *	The name of the rated parameter.
	 * @param ratedUnitsName (String, input)
	 *	The name of the rated units.
	 * @param optionName (String, input)
	 *	The rating option name.
	 * @param ratingComponentLimits (RatingPeriod, input)
	 *	The limits for all components of the rating.
	 * @param ratingComponent (RatingComponent[], input)
	 *	An array of the component expressions.
	 */
	protected RatingEngine(
		String             location,
		long               effectiveTime,
		long               activatedTime,
		Integer            serialNumber,
		String             comment,
		String             measured1ParameterName,
		String             measured1UnitsName,
		RatingValues[][]    measured1Values,
		String			   measured2ParameterName,
		String             measured2UnitsName,
		RatingValues[]      measured2Values,
		String             ratedParameterName,
		String             ratedUnitsName,
		String             optionName,
		RatingPeriod       ratingComponentLimits,
		RatingComponent[]   ratingComponent)
		throws RatingException
	{
		set(
			location, 
			effectiveTime,
			activatedTime,
			serialNumber,
			comment,
			measured1ParameterName, 
			measured1UnitsName, 
			measured1Values,
			measured2ParameterName,
			measured2UnitsName,
			measured2Values,
			ratedParameterName,
			ratedUnitsName,
			optionName,
			ratingComponentLimits, 
			ratingComponent);
	}
	
	/**
	 * Creates the object from the specified values and sets its version.
	 *
	 * @param version (String, input)
	 *	The version of the rating.
	 * @param location (String, input)
	 *	The ratings location name.
	 * @param effectiveTime (long, input)
	 *	The effective time.
	 * @param activatedTime (long, input)
	 *	The activated time.
	 * @param serialNumber (Integer, input)
	 *	The serial number.
	 * @param comment (String, input)
	 *	The comment describing the ratings
	 * @param measured1ParameterName (String, input)
	 *	The name of the measured_1 parameter.
	 * @param measured1UnitsName (String, input)
	 *	The name of the measured_1 units.
	 * @param measured1Values (RatingValues[][], input)
	 *	The measured_1 values.
	 * @param measured2ParameterName (String, input)
	 *	The name of the measured_2 parameter.
	 * @param measured2UnitsName (String, input)
	 *	The name of the measured_2 units.
	 * @param measured2Values (RatingValues[], input)
	 *	The measured_2 values.
	 * @param ratedParameterName (String, input)
	 *	The name of the rated parameter.
	 * @param ratedUnitsName (String, input)
	 *	The name of the rated units.
	 * @param optionName (String, input)
	 *	The rating option name.
	 * @param ratingComponentLimits (RatingPeriod, input)
	 *	The limits for all components of the rating.
	 * @param ratingComponent (RatingComponent[], input)
	 *	An array of the component expressions.
	 */
	private RatingEngine(
		String             version,
		String             location,
		long               effectiveTime,
		long               activatedTime,
		Integer            serialNumber,
		String             comment,
		String             measured1ParameterName,
		String             measured1UnitsName,
		RatingValues[][]    measured1Values,
		String			   measured2ParameterName,
		String             measured2UnitsName,
		RatingValues[]      measured2Values,
		String             ratedParameterName,
		String             ratedUnitsName,
		String             optionName,
		RatingPeriod       ratingComponentLimits,
		RatingComponent[]   ratingComponent)
		throws RatingException
	{
		this(
			location, 
			effectiveTime,
			activatedTime,
			serialNumber,
			comment,
			measured1ParameterName, 
			measured1UnitsName, 
			measured1Values,
			measured2ParameterName,
			measured2UnitsName,
			measured2Values,
			ratedParameterName,
			ratedUnitsName,
			optionName,			
			ratingComponentLimits, 
			ratingComponent);
		// Only this constructor assigns the version; objects built any other way, including
		// copies, keep the default string.
		this.VERSION = version;
	}
	
	/**
	 * Copy constructor.
	 *
	 * @param parent (RatingEngine, input)
	 *	The object to copy.
	 */
	protected RatingEngine(RatingEngine parent)
		throws RatingException
	{
		// A null serial number tells set to keep the unset marker Integer.MIN_VALUE. An unset
		// activated time is likewise passed on as Long.MIN_VALUE, which set also treats as unset.
		Integer serialNumber = null;
		if (parent.isSerialNumberSet())
		{
			serialNumber = new Integer(parent.getSerialNumber());
		}
		
		set(
			parent.getLocation(), 
			parent.getEffectiveTimeLong(),
			parent.hasActivatedTime() ? parent.getActivatedTimeLong() : Long.MIN_VALUE,
			serialNumber,
			parent.getComment(),
			parent.getMeasured1ParameterName(),
			parent.getMeasured1UnitsName(),
			(RatingValues[][])null,
			parent.getMeasured2ParameterName(),
			parent.getMeasured2UnitsName(),
			(RatingValues[])null,
			parent.getRatedParameterName(),
			parent.getRatedUnitsName(),
			parent.getOptionName(),
			(RatingPeriod)null,
			parent.getComponents());
	}

	//-----------------------------//
	// protected general method    //
	//-----------------------------//
	protected String getVersion()
	{
		return this.VERSION;
	}
	
	//-----------------------------//
	// public interface overrides  //
	//-----------------------------//
	
	/*
	 * Compares the detailed string representations of the rating engines
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (!(obj instanceof RatingEngine))
		{
			return false;
		}
		
		// The detailed format covers version, times, serial number, comment, names, units and
		// every component, so a difference in any of these makes the engines unequal.
		return this.toString(2)
			.equals(((RatingEngine)obj).toString(2));
	}
	
	/*
	 * Creates and returns a clone of the rating engine
	 */
	protected Object clone()
	{
		try
		{
			// Goes through the copy constructor, which shares the parent's component objects and
			// marks the parent dirty through getComponents.
			return new RatingEngine(this);
		}
		catch(RatingException e)
		{
			System.err.println(e);
			e.printStackTrace();
		}
		// Reached only when the copy fails; the error is printed and the caller receives null.
		return null;
	}

	/*
	 * Generates a hash code based on the identifier string of the rating engine
	 */
	public int hashCode()
	{
		// Only the identifier string is hashed, so engines that differ only in times, serial
		// number or component values share a hash code. getBytes uses the platform default
		// charset.
		CRC32 crc32 = new CRC32();
		crc32.reset();
		crc32.update(toString().getBytes());
		// CRC32 yields an unsigned 32-bit value held in a long; the cast keeps the low 32 bits, so
		// 0xFFFFFFFF becomes -1.
		return (int)crc32.getValue();
	}
	
	//----------------------------//
	// other methods              //
	//----------------------------//
	
   /**
    * Returns a value indicating if the rating is composite (more than one component)
    * @return boolean
    *	True if the rating is composite, false otherwise.
    */
   protected boolean isComposite()
   {
		// More than one component makes the rating composite. The single-value lookups below
		// refuse composite ratings, since they need a label.
		if (this.ratingComponent.length > 1)
	   {
		   return true;
	   }
		return false;
   }
   
   /**
    * Returns a value indicating if any of the formulas are periodic
    * @return boolean
    *	True if any of the formulas are periodic, false otherwise.
    */
   protected boolean isPeriodic()
   {
		for (int i = 0; i < this.ratingComponent.length; ++i)
	   {
		   if (this.ratingComponent[i].isPeriodic())
		   {
			   return true;
		   }
	   }
	   return false;
   }
   
   /**
    * Returns a value indicating if any of the formulas are compound
    * @return boolean
    *	True if any of the formulas are compound, false otherwise.
    */
   protected boolean isCompound()
   {
		for (int i = 0; i < this.ratingComponent.length; ++i)
	   {
		   if (this.ratingComponent[i].isCompound())
		   {
			   return true;
		   }
	   }
	   return false;
   }
   
   /**
    * Returns a value indicating if the serial number is set.
    * @return boolean
    *	True if the serial number is set, false otherwise.
    */
   protected boolean isSerialNumberSet()
   {
	   // An unset serial number holds the marker Integer.MIN_VALUE.
	   if (this.serialNumber != Integer.MIN_VALUE)
	   {
		   return true;
	   }
	   return false;
   }
   
   /**
    * Returns the rating location.
    *
    * @return (String)
    *	The location.
    */        
	protected String getLocation()
	{
		return this.location;
	}
     
   /**
    * Sets the rating location.
    *
    * @param location (String, input)
    *	The location.
    */        
	protected void setLocation(String location)
	{
	   this.location = location;
	   dirty = true;
	}
	   
   /**
    * Returns the effective time.
    *
    * @return (long)
    *	The effective time.
    */        
	protected long getEffectiveTimeLong()
	{
		return this.effectiveTime;
	}
     
   /**
    * Sets the effective time.
    *
    * @param effectiveTime (long, input)
    *	The effective time.
    */        
	protected void setEffectiveTime(long effectiveTime)
	{
	   this.effectiveTime = effectiveTime;
	   dirty = true;
	}
   
   /**
    * Returns whether the activated time is set
    *
    * @return boolean indication of whether the activated time is set
    */        
	protected boolean hasActivatedTime()
	{
		return this.hasActivatedTime;
	}
	   
   /**
    * Returns the activated time.
    *
    * @return (long)
    *	The activated time.
    */        
	protected long getActivatedTimeLong()
	{
		return this.activatedTime;
	}
     
   /**
    * Sets the activated time.  To unset the activated 
    * time, pass Long.MIN_VALUE as the argument.
    *
    * @param activatedTime (long, input)
    *	The activated time.
    */        
	protected void setActivatedTime(long activatedTime)
	{
	   this.activatedTime = activatedTime;
	   // Passing Long.MIN_VALUE clears the flag, the same as unsetActivatedTime.
	   this.hasActivatedTime = activatedTime != Long.MIN_VALUE;
	   dirty = true;
	}
   
   /**
    * Unsets the activated time.
    */        
	protected void unsetActivatedTime()
	{
	   this.activatedTime = Long.MIN_VALUE;
	   this.hasActivatedTime = false;
	   dirty = true;
	}
     
    /**
	 * Returns the serial number.
	 *
	 * @return (int)
	 *  The serial number.
	 *
	 */
    protected int getSerialNumber()
    {
    	return this.serialNumber;
    }

    /**
	 * Sets the serial number.
	 * Passing Integer.MIN_VALUE marks it as not set.
	 *
	 * @param serialNumber (int, input)
	 *  The serialNumber
	 *
	 */
    protected void setSerialNumber(int serialNumber)
    {
        this.serialNumber = serialNumber;
    }
  
   /**
    * Returns the comment describing the ratings.
    *
    * @return (String)
    *	The comment.
    */        
	protected String getComment()
	{
		return this.comment;
	}
     
   /**
    * Sets the comment describing the ratings.
    *
    * @param comment (String, input)
    *	The comment.
    */        
	protected void setComment(String comment)
	{
	   this.comment = comment;
	}
   
   /**
    * Returns the measured_1 parameter name.
    *
    * @return (String)
    *	The measured_1 parameter name.
    */        
	protected String getMeasured1ParameterName()
	{
		return this.measured1ParameterName;
	}
     
   /**
    * Sets the measured_1 parameter name.
    *
    * @param measured1ParameterName (String, input)
    *	The measured_1 parameter name.
    *
    * @exception Throws RatingException if the name is not valid.
    */        
	protected void setMeasured1ParameterName(String measured1ParameterName)
		throws RatingException
	{
		// Null names, empty names and names starting with '-' are rejected; the units setters
		// check only null and empty.
		if (measured1ParameterName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (measured1ParameterName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
		else if (measured1ParameterName.startsWith("-"))
		{
			throw new RatingException("Name cannot begin with separator.");
		}
	   this.measured1ParameterName = measured1ParameterName;
	   dirty = true;
	}
   
   /**
    * Returns the measured_1 units name.
    *
    * @return (String)
    *	The measured_1 units name.
    */        
	protected String getMeasured1UnitsName()
	{
		return this.measured1UnitsName;
	}
     
   /**
    * Sets the measured_1 units name.
    *
    * @param measured1UnitsName (String, input)
    *	The measured_1 units name.
    *
    * @exception Throws RatingException if the name is not valid.
    */        
	protected void setMeasured1UnitsName(String measured1UnitsName)
		throws RatingException
	{
		if (measured1UnitsName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (measured1UnitsName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
	   this.measured1UnitsName = measured1UnitsName;
	   dirty = true;
	}

	/**Convert the measured_1 values of all components to the target units.
	* @param measured1UnitsName (String, input)
	*	The new units for the measured_1 parameter.
	*
	* @exception (RatingException)
	*	Thrown if the new units bear no convertible relation
	*	to the current units.
	*/        
	protected void convertMeasured1Units(String measured1UnitsName)
		throws RatingException
	{
		// Conversion rewrites component values in place, so the object is checked first if
		// anything may have changed since the last validation.
		if (dirty)
		{
			validate();
		}
		
		// The current units name is lowercased before the alias lookup and used lowercased as it
		// is when no alias matches. The target units are passed through unchanged.
		String fromUnits = Units.getUnitsForAlias(this.measured1UnitsName.toLowerCase());
		if (fromUnits == null)
		{
			fromUnits = this.measured1UnitsName.toLowerCase();
		}
		if (!Units.canConvertBetweenUnits(fromUnits, measured1UnitsName))
		{
			throw new RatingException("Cannot convert from " + this.measured1UnitsName +
				" (" + fromUnits + ") to " + measured1UnitsName);
		}
		// Values are converted one by one across every component. If a conversion throws partway,
		// the values already converted stay converted while the units name still holds the old
		// units.
		for (int ir = 0; ir < this.ratingComponent.length; ir++)
		{
			for (int i1 = 0; i1 < this.ratingComponent[ir].measured_1.length; i1++)
			{
				for (int i2 = 0; i2 < this.ratingComponent[ir].measured_1[i1].length; i2++)
				{
					this.ratingComponent[ir].measured_1[i1][i2].convertUnits(fromUnits, measured1UnitsName);
				}
			}
		}
		// Renamed only after all values are converted; this also marks the object dirty again.
		this.setMeasured1UnitsName(measured1UnitsName);
	}
	
   /**
    * Returns the measured_2 parameter name.
    *
    * @return (String)
    *	The measured_2 parameter name.
    */        
	protected String getMeasured2ParameterName()
	{
		return this.measured2ParameterName;
	}
     
   /**
    * Sets the measured_2 parameter name.
    *
    * @param measured2ParameterName (String, input)
    *	The measured_2 parameter name.
    *
    * @exception Throws RatingException if the rating is not compound
    *	or the name is not valid.
    */        
	protected void setMeasured2ParameterName(String measured2ParameterName)
		throws RatingException
	{
		// Compound status comes from the components, not from the stored names, so these names can
		// only be set once compound components are present.
		if (!this.isCompound())
		{
			throw new RatingException("Non-compound ratings cannot have measured_2 parameter names.");
		}
		else if (measured2ParameterName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (measured2ParameterName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
		else if (measured2ParameterName.startsWith("-"))
		{
			throw new RatingException("Name cannot begin with separator.");
		}
	   this.measured2ParameterName = measured2ParameterName;
	}
   
   /**
    * Returns the measured_2 units name.
    *
    * @return (String)
    *	The measured_2 units name.
    */        
	protected String getMeasured2UnitsName()
	{
		return this.measured2UnitsName;
	}
     
   /**
    * Sets the measured_2 units name.
    *
    * @param measured2UnitsName (String, input)
    *	The measured_2 units name.
    *
    * @exception Throws RatingException if the rating is not compound
    *	or the name is not valid.
    */        
	protected void setMeasured2UnitsName(String measured2UnitsName)
		throws RatingException
	{
		if (!this.isCompound())
		{
			throw new RatingException("Non-compound ratings cannot have measured_2 units names.");
		}
		else if (measured2UnitsName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (measured2UnitsName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
	   this.measured2UnitsName = measured2UnitsName;
	}

	/**Convert the measured_2 values of all components to the target units.
	* @param measured2UnitsName (String, input)
	*	The new units for the measured_2 parameter.
	*
	* @exception (RatingException)
	*	Thrown if the new units bear no convertible relation
	*	to the current units.
	*/        
	protected void convertMeasured2Units(String measured2UnitsName)
		throws RatingException
	{
		if (dirty)
		{
			validate();
		}
		// Validation runs before this check, so an inconsistent object fails with the validation
		// error instead.
		if (!this.isCompound())
		{
			throw new RatingException("Non-compound ratings cannot have measured_2 units.");
		}

		String fromUnits = Units.getUnitsForAlias(this.measured2UnitsName.toLowerCase());
		if (fromUnits == null)
		{
			fromUnits = this.measured2UnitsName.toLowerCase();
		}
		if (!Units.canConvertBetweenUnits(fromUnits, measured2UnitsName))
		{
			throw new RatingException("Cannot convert from " + this.measured2UnitsName + 
				" (" + fromUnits + ") to " + measured2UnitsName);
		}
		for (int ir = 0; ir < this.ratingComponent.length; ir++)
		{
			// Measured_2 values are one-dimensional per component, unlike the two-dimensional
			// measured_1 and rated values.
			for (int im = 0; im < this.ratingComponent[ir].measured_2.length; im++)
			{
				this.ratingComponent[ir].measured_2[im].convertUnits(fromUnits, measured2UnitsName);
			}
		}
		this.setMeasured2UnitsName(measured2UnitsName);
	}
	
   /**
    * Returns the rated parameter name.
    *
    * @return (String)
    *	The rated parameter name.
    */        
	protected String getRatedParameterName()
	{
		return this.ratedParameterName;
	}
     
   /**
    * Sets the rated parameter name
    *
    * @param ratedParameterName (String, input)
    *	The rated parameter name.
    *
    * @exception Throws RatingException if the name is not valid.
    */        
	protected void setRatedParameterName(String ratedParameterName)
		throws RatingException
	{
		if (ratedParameterName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (ratedParameterName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
		else if (ratedParameterName.startsWith("-"))
		{
			throw new RatingException("Name cannot begin with separator.");
		}
	   this.ratedParameterName = ratedParameterName;
	}
   
   /**
    * Returns the rated units name.
    *
    * @return (String)
    *	The rated units name.
    */        
	protected String getRatedUnitsName()
	{
		return this.ratedUnitsName;
	}
     
   /**
    * Sets the rated units name.
    *
    * @param ratedUnitsName (String, input)
    *	The rated units name.
    *
    * @exception Throws RatingException if the name is not valid.
    */        
	protected void setRatedUnitsName(String ratedUnitsName)
		throws RatingException
	{
		if (ratedUnitsName == null)
		{
			throw new RatingException("Name cannot be null.");
		}
		else if (ratedUnitsName.length() == 0)
		{
			throw new RatingException("Name cannot be zero-length.");
		}
	   this.ratedUnitsName = ratedUnitsName;
	}

	/**Convert the rated values of all components to the target units.
	* @param ratedUnitsName (String, input)
	*	The new units for the rated parameter.
	*
	* @exception (RatingException)
	*	Thrown if the new units bear no convertible relation
	*	to the current units.
	*/        
	protected void convertRatedUnits(String ratedUnitsName)
		throws RatingException
	{
		if (dirty)
		{
			validate();
		}
		
		// Same alias resolution as for measured_1: the lowercased alias lookup is tried first,
		// then the lowercased name itself.
		String fromUnits = Units.getUnitsForAlias(this.ratedUnitsName.toLowerCase());
		if (fromUnits == null)
		{
			fromUnits = this.ratedUnitsName.toLowerCase();
		}
		if (!Units.canConvertBetweenUnits(fromUnits, ratedUnitsName))
		{
			throw new RatingException("Cannot convert from " + this.ratedParameterName + 
				" (" + fromUnits + ") to " + ratedUnitsName);
		}
		// As with measured_1, a conversion that throws partway leaves earlier values converted and
		// the units name unchanged.
		for (int ir = 0; ir < this.ratingComponent.length; ir++)
		{
			for (int i1 = 0; i1 < this.ratingComponent[ir].rated.length; i1++)
			{
				for (int i2 = 0; i2 < this.ratingComponent[ir].rated[i1].length; i2++)
				{
					this.ratingComponent[ir].rated[i1][i2].convertUnits(fromUnits, ratedUnitsName);
				}
			}
		}
		this.setRatedUnitsName(ratedUnitsName);
	}

	
   /**
    * Returns the rating option name.
    *
    * @return (String)
    *	The rating option name.
    */        
	protected String getOptionName()
	{
		return this.optionName;
	}
     
   /**
    * Sets the rating option name.
    *
    * @param optionName (String, input)
    *	The rating option name.
    */        
	protected void setOptionName(String optionName)
		throws RatingException
	{
		// A null name fails here with a NullPointerException from startsWith, not with a
		// RatingException.
		if (optionName.startsWith("-"))
		{
			throw new RatingException("Name cannot begin with separator.");
		}
	   this.optionName = optionName;
	}
   
   /**
    * Return the number of components in the object.
    * 
	* @return (int)
	*	The number of component formulas in the object.
	*/
	protected int getComponentCount()
	{
		return this.ratingComponent.length;
	}

   /**
    * Return the label of the specified component.
    * 
    * @param index (int, input)
    *	The index of the desired component.  Index values range from 0
    *	to one less than the value returned by getComponentCount().
    *
	* @return (String)
	*	The label of the component.
	*
	* @exception Throws RatingException if the index is out of range.
	*/
	protected String getComponentLabel(int index)
		throws RatingException
	{
		// Valid indices run from 0 to length - 1; for example, -1 or length itself throws.
		if (index < 0 || index >= this.ratingComponent.length)
		{
			throw new RatingException("Index (" + index + ") is out of range of 0 - " + 
				this.ratingComponent.length);
		}
		return this.ratingComponent[index].getLabel();
	}
	
   /**
    * Return all components in the object and mark the object as needing validation.
    * 
	* @return (RatingComponent[])
	*	All component formulas in the object.
	*/
	protected RatingComponent[] getComponents()
	{
		// The caller receives the internal array, not a copy, and may change components through
		// it. The object is therefore marked dirty, and the next unit conversion revalidates
		// first.
		this.dirty = true;
		return this.ratingComponent;
	}

	/**
	 * returns rated value
	 */	
	protected double getRatedValue(
		double         measured_1,
		double		   measured_2,
		GregorianCalendar time)
		throws RatingException
	{
		// With a single component, the rating is evaluated directly by component 0.
		if (this.isComposite())
		{
			throw new RatingException("Component label must be specified on composite rating.");
		}
		return this.ratingComponent[0].getRatedValue(measured_1, measured_2, time);
	}
   
	/**
	 * returns rated values from the single component of the rating
	 */	
	protected Object[] getRatedValues(
		double[]         measured_1,
		double		   measured_2,
		long            time[])
		throws RatingException
	{
		if (this.isComposite())
		{
			throw new RatingException("Component label must be specified on composite rating.");
		}
		return this.ratingComponent[0].getRatedValues(measured_1, measured_2, time);
	}
   
	/**
	 * returns measured_1 value from rated value
	 */	
	protected double getMeasured1Value(double rated)
		throws RatingException
	{
		// The inverse lookup from rated to measured_1 is also limited to single-component ratings.
		if (this.isComposite())
		{
			throw new RatingException("Component label must be specified on composite rating.");
		}
		return this.ratingComponent[0].getMeasured1Value(rated);
	}
   
	/**
	 * returns measured_1 values from rated values
	 */	
	protected Object[] getMeasured1Values(double[] rated)
		throws RatingException
	{
		if (this.isComposite())
		{
			throw new RatingException("Component label must be specified on composite rating.");
		}
		return this.ratingComponent[0].getMeasured1Values(rated);
	}
   

	//--------------------------//
	// protected setting method //
	//--------------------------//

	/**
	 * Sets the contents of the object to the specified values.
	 *
	 * @param location (String, input)
	 *	The ratings location name.
	 * @param effectiveTime (long, input)
	 *	The effective time.
	 * @param activatedTime (long, input)
	 *	The activated time.
	 * @param serialNumber (Integer, input)
	 *	The serial number.
	 * @param comment (String, input)
	 *	The comment describing the ratings
	 * @param measured1ParameterName (String, input)
	 *	The name of the measured_1 parameter.
	 * @param measured1UnitsName (String, input)
	 *	The name of the measured_1 units.
	 * @param measured1Values (RatingValues[][], input)
	 *	The measured_1 values, checked for null elements only.
	 * @param measured2ParameterName (String, input)
	 *	The name of the measured_2 parameter.
	 * @param measured2UnitsName (String, input)
	 *	The name of the measured_2 units.
	 * @param measured2Values (RatingValues[], input)
	 *	The measured_2 values, checked for null elements only.
	 * @param ratedParameterName (String, input)
	 *	The name of the rated parameter.
	 * @param ratedUnitsName (String, input)
	 *	The name of the rated units.
	 * @param optionName (String, input)
	 *	The option name of the rating.
	 * @param ratingComponentLimits (RatingPeriod, input)
	 *	The limits for all components of the rating.
	 * @param ratingComponent (RatingComponent[], input)
	 *	An array of the component expressions.  Each component must have
	 *	a label if there is more than one.
	 */
	protected void set(
		String             location,
		long               effectiveTime,
		long               activatedTime,
		Integer            serialNumber,
		String             comment,
		String             measured1ParameterName,
		String             measured1UnitsName,
		RatingValues[][]    measured1Values,
		String             measured2ParameterName,
		String             measured2UnitsName,
		RatingValues[]      measured2Values,
		String             ratedParameterName,
		String             ratedUnitsName,
		String             optionName,
		RatingPeriod       ratingComponentLimits,
		RatingComponent[]   ratingComponent)
		throws RatingException
	{
		// Every argument check runs before the first field is assigned, so a call rejected here
		// leaves the object as it was. Only a failure in the final validate comes after the fields
		// have changed.
		if (location == null)
		{
			throw new RatingException("location must not be null.");
		}
		if (measured1ParameterName == null)
		{
			throw new RatingException("measured1ParameterName must not be null.");
		}
		if (measured1UnitsName == null)
		{
			throw new RatingException("measured1UnitsName must not be null.");
		}
		if(measured1Values != null)
		{
			for (int i = 0; i < measured1Values.length; ++i)
			{
				if (measured1Values[i] == null)
				{
					throw new RatingException(
						"measured_1 must not have a null element.");
				}
				for (int j = 0; j < measured1Values[i].length; ++j)
				{
					if (measured1Values[i][j] == null)
					{
						throw new RatingException(
							"measured_1 must not have a null element.");
					}
				}
			}
		}
		// The measured_2 parameter name, units name and values must be all present or all absent.
		// Each of the three blocks below enforces the pairing from one side, and any values array
		// that is present may hold no null entries.
		if(measured2ParameterName != null)
		{
			if(measured2UnitsName == null)
			{
				throw new RatingException(
					"measured2UnitsName must not be null if measured2ParameterName is specified.");
			}
			if(measured2Values == null)
			{
				throw new RatingException(
					"measured_2 must not be null if measured2ParameterName is specified.");
			}
			for (int i = 0; i < measured2Values.length; ++i)
			{
				if(measured2Values[i] == null)
				{
					throw new RatingException(
						"measured_2 must not have a null element.");
				}
			}
		}
		if(measured2UnitsName != null)
		{
			if(measured2ParameterName == null)
			{
				throw new RatingException(
					"measured2ParameterName must not be null if measured2UnitsName is specified.");
			}
			if(measured2Values == null)
			{
				throw new RatingException(
					"measured_2 must not be null if measured2UnitsName is specified.");
			}
			for (int i = 0; i < measured2Values.length; ++i)
			{
				if(measured2Values[i] == null)
				{
					throw new RatingException(
						"measured_2 must not have a null element.");
				}
			}
		}
		if(measured2Values != null)
		{
			if(measured2UnitsName == null)
			{
				throw new RatingException(
					"measured2UnitsName must not be null if measured_2 is specified.");
			}
			if(measured2ParameterName == null)
			{
				throw new RatingException(
					"measured2ParameterName must not be null if measured_2 is specified.");
			}
			for (int i = 0; i < measured2Values.length; ++i)
			{
				if(measured2Values[i] == null)
				{
					throw new RatingException(
						"measured_2 must not have a null element.");
				}
			}
		}
		if (ratedParameterName == null)
		{
			throw new RatingException("ratedParameterName must not be null.");
		}
		if (ratedUnitsName == null)
		{
			throw new RatingException("ratedUnitsName must not be null.");
		}
		if (ratingComponent == null)
		{
			throw new RatingException("ratingComponent must not be null.");
		}
		for (int i = 0; i < ratingComponent.length; ++i)
		{
			if (ratingComponent[i] == null)
			{
				throw new RatingException("ratingComponent must not have a null element.");
			}
			// Labels are required only when there is more than one component; a single component
			// may be unlabelled.
			if (ratingComponent.length > 1
				&& ratingComponent[i].getLabel() == null)
			{
				throw new RatingException("ratingComponentElement must not have a null label on composite rating.");
			}
		}
		this.location              = location;
		this.effectiveTime         = effectiveTime;
		this.activatedTime         = activatedTime;
		this.hasActivatedTime      = activatedTime != Long.MIN_VALUE;
		this.measured1ParameterName= measured1ParameterName;
		this.measured1UnitsName    = measured1UnitsName;
		this.ratedParameterName    = ratedParameterName;
		this.ratedUnitsName        = ratedUnitsName;
		// The array is copied, but Java's array clone is shallow, so the component objects stay
		// shared with the caller. Later changes to those components reach this rating and are only
		// rechecked when validate runs again.
		this.ratingComponent       = (RatingComponent[])ratingComponent.clone();
		if (serialNumber != null)
		{
			this.serialNumber = serialNumber.intValue();
		}
		// A null or empty comment or option name keeps the current value rather than clearing it.
		// A new object therefore keeps the null comment and the empty option name it starts with.
		if (comment != null && comment.length() > 0)
		{
			this.comment = comment;
		}
		if (optionName != null && optionName.length() > 0)
		{
			this.optionName = optionName;
		}
		// Only composite ratings get a label map, since only they must label every component. With
		// duplicate labels, the later component replaces the earlier one in the map.
		if (this.ratingComponent.length > 1)
		{
			this.componentMap = new HashMap();
			for (int i = 0; i < this.ratingComponent.length; ++i)
			{
				this.componentMap.put(this.ratingComponent[i].getLabel(), this.ratingComponent[i]);
			}
		}
		// Runs last so each component is also checked, and the dirty flag is cleared once the
		// whole object is consistent.
		validate();
	}

	
	/**
	 * Validates the object and each of its components, and clears
	 * the flag that marks the object as needing validation.
	 *
	 * @exception RatingException
	 *	Thrown if the object cannot be validated.
	 */
	protected void validate()
		throws RatingException
	{
		// Repeats the null checks of set against the current fields, because setters and
		// getComponents can change the state after construction.
		if (this.measured1ParameterName == null)
		{
			throw new RatingException("measured1ParameterName must not be null.");
		}
		if (this.measured1UnitsName == null)
		{
			throw new RatingException("measured1UnitsName must not be null.");
		}
		if (this.measured2ParameterName != null && this.measured2UnitsName == null)
		{
			throw new RatingException("measured2UnitsName must not be null if measured2ParameterName is specified.");
		}
		if (this.measured2UnitsName != null && this.measured2ParameterName == null)
		{
			throw new RatingException("measured2ParameterName must not be null if measured2UnitsName is specified.");
		}
		if (this.ratedParameterName == null)
		{
			throw new RatingException("ratedParameterName must not be null.");
		}
		if (this.ratedUnitsName == null)
		{
			throw new RatingException("ratedUnitsName must not be null.");
		}
		if (this.ratingComponent == null)
		{
			throw new RatingException("ratingComponent must not be null.");
		}
		for (int i = 0; i < this.ratingComponent.length; ++i)
		{
			if (this.ratingComponent[i] == null)
			{
				throw new RatingException("ratingComponent must not have a null element.");
			}
			if (this.ratingComponent.length > 1
				&& this.ratingComponent[i].getLabel() == null)
			{
				throw new RatingException("ratingComponentElement must not have a null label on composite rating.");
			}
			this.ratingComponent[i].validate();
		}
		// Reached only when every check and every component passes, so a failure leaves the object
		// marked dirty.
		this.dirty = false;
	}

	protected String getIdentifierString()
	{
		// With location "LOC", measured_1 "Stage", no measured_2, rated "Flow" and the default
		// empty option, the result is "LOC.Stage:Flow.RatingEngine.". Adding measured_2 "Elev"
		// gives "LOC.Stage,Elev:Flow.RatingEngine.".
		String retval = this.location + "." + this.measured1ParameterName;
		if (this.measured2ParameterName != null)
		{
			retval += "," + this.measured2ParameterName;
		}
		retval += ":" + this.ratedParameterName + ".RatingEngine." + this.optionName;
		return retval;
	}
	
	public String toString()
	{
		return toString(0);
	}

	/**
	 * Returns the identifier string for a format below 1, a single-line
	 * summary for format 1, and a detailed listing for higher formats.
	 */
	protected String toString(int format)
	{
		// Format 0 and below give the identifier string that hashCode uses; 1 gives one line; 2
		// and above list every field and component.
		if (format < 1)
		{
			return getIdentifierString();
		}
		RatingValues2DArrayString rv2dtos = null;
		RatingValuesArrayString   rvtos   = null;
		try
		{
			String   retval = "RatingEngine";
			if (format > 1)
			{
				retval += "\n\tVersion = " + VERSION + "\n";
				retval += "\tLocation = " + this.location + "\n";
				retval += "\tEffective Time = " + getDateTimeStringFromLong(this.effectiveTime) + "\n";
				if (this.hasActivatedTime)
				{
					retval += "\tActivated Time = " + getDateTimeStringFromLong(this.activatedTime) + "\n";
				}
				else
				{
					retval += "\tActivated Time = UNDEFINED\n";
				}
				if (this.isSerialNumberSet())
				{
					retval += "\tSerial Number = " + this.serialNumber + "\n";
				}
				else
				{
					retval += "\tSerial Number = UNDEFINED\n";
				}
				if (this.comment != null)
				{
					retval += "\tComment = " + this.comment + "\n";
				}
				else
				{
					retval += "\tComment = \n";
				}
				retval += "\tMeasured_1 Parameter = " + this.measured1ParameterName + "\n";
				retval += "\tMeasured_1 Units = " + this.measured1UnitsName + "\n";
				if (this.isCompound())
				{
					retval += "\tMeasured_2 Parameter = " + this.measured2ParameterName + "\n";
					retval += "\tMeasured_2 Units = " + this.measured2UnitsName + "\n";
				}
				retval += "\tRated Parameter = " + this.ratedParameterName + "\n";
				retval += "\tRated Units = " + this.ratedUnitsName + "\n";
				retval += "\tOption = " + this.optionName + "\n";
				for (int i = 0; i < this.ratingComponent.length; ++i)
				{
					retval += this.ratingComponent[i].toString(2, "\t", 1, rv2dtos, rvtos, null);
				}
			}
			else
			{
				retval += "[Version = \"" + VERSION + "\"";
				retval += ", Location = \"" + this.location + "\"";
				retval += ", Effective Time = \"" + getDateTimeStringFromLong(this.effectiveTime) + "\"";
				if (this.hasActivatedTime)
				{
					retval += ", Activated Time = \"" + getDateTimeStringFromLong(this.activatedTime) + "\"";
				}
				retval += ", Measured_1 = \"" + this.measured1ParameterName + " in " + this.measured1UnitsName + "\"";
				if (this.isCompound())
				{
					retval += ", Measured_2 = \"" + this.measured2ParameterName + " in " + this.measured2UnitsName + "\"";
				}
				retval += ", Rated = \"" + this.ratedParameterName + " in " + this.ratedUnitsName + "\"";
				retval += ", Option = \"" + this.optionName + "\"";
				retval += "]\n";
			}
			return retval;
		}
		catch (Exception e)
		{
			// Any exception raised while formatting is returned as text rather than thrown, so
			// toString and equals do not throw from here.
			return e.toString();
		}
	}
	
	/**
	 * Returns the object as an XML string.  If indent is 0, also
	 * provide necessary encoding, name space, and schema elements;
	 * otherwise, omit these elements.
	 * @param indent (int, input)
	 *   The indentation level.
	 * @param indentUnit (String, input)
	 *   The unit of indentation.
	 * @param significantDigits (int, input)
	 *   The significant digits passed on to the components.
	 * @return The XML string of the object.
	 */
	protected String toXMLString(int indent, String indentUnit, int significantDigits)
		throws RatingException
	{
		String retval = "";
		
		String ind = "";
		for (int i = 0; i < indent; ++i)
		{
			ind += indentUnit;
		}
		
		// Only the outermost element, at indent 0, carries the XML declaration and the namespace
		// and schema attributes, so the string can stand alone.
		if (indent == 0)
		{
			/*----------*/
			/* encoding */
			/*----------*/
			retval += "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n";
			/*----------------*/
			/* begin          */
			/* ratingEngine   */
			/* element        */
			/* plus namespace */
			/* and schema     */
			/*----------------*/
			retval += "<ratingEngine" 
				+ " xmlns:xsi = \"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xsi:noNamespaceSchemaLocation = \"http://www.schemas.example/xmlSchema/cwms/Rating_Objects/Rating_Objects.xsd\"";
		}
		else
		{
			retval += ind + "<ratingEngine";
		}
		
		// The version attribute closes the opening tag in both branches above.
		retval += " version = \"" + VERSION + "\">\n";
		
		/*--------------------*/
		/* location           */
		/*--------------------*/
		retval += ind + indentUnit + "<locationSpec>" + this.location + "</locationSpec>\n";
		
		/*--------------------*/
		/* effective time     */
		/*--------------------*/
		new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		retval += ind + indentUnit + "<effectiveTime>" + getDateTimeStringFromLong(this.effectiveTime) + "</effectiveTime>\n";

		/*--------------------*/
		/* activated time     */
		/*--------------------*/
		if (this.hasActivatedTime)
		{
			retval += ind + indentUnit + "<activatedTime>" + getDateTimeStringFromLong(this.activatedTime) + "</activatedTime>\n";
		}
		else
		{
			// Unset optional fields are written as XML comments, so the element name still shows
			// in the output.
			retval += ind + indentUnit + "<!-- activatedTime></activatedTime -->\n";
		}

		/*--------------------*/
		/* serial number      */
		/*--------------------*/
		if (this.isSerialNumberSet())
		{
			retval += ind + indentUnit + "<serialNumber>" + this.serialNumber + "</serialNumber>\n";
		}
		else
		{
			retval += ind + indentUnit + "<!-- serialNumber></serialNumber -->\n";
		}

		/*--------------------*/
		/* comment            */
		/*--------------------*/
		if (this.comment != null && this.comment.length() > 0)
		{
			retval += ind + indentUnit + "<comment>" + this.comment + "</comment>\n";
		}
		else
		{
			retval += ind + indentUnit + "<!-- comment></comment -->\n";
		}
		
		/*--------------------*/
		/* option             */
		/*--------------------*/
		if (this.optionName != null && this.optionName.length() > 0)
		{
			retval += ind + indentUnit + "<optionName>" + this.optionName + "</optionName>\n";
		}
		else
		{
			retval += ind + indentUnit + "<!-- optionName></optionName -->\n";
		}
				
		/*-------------------------*/
		/* measured_1 Specification */
		/*-------------------------*/
		retval += ind + indentUnit + "<measured1Spec>\n";
		retval += ind + indentUnit + indentUnit + "<parameterName>"
			+ this.measured1ParameterName
			+ "</parameterName>\n";
		retval += ind + indentUnit + indentUnit + "<unitsName>"
			+ this.measured1UnitsName
			+ "</unitsName>\n";
		retval += ind + indentUnit + "</measured1Spec>\n";

		/*--------------------------*/
		/* measured_2 Specification  */
		/*--------------------------*/
		if (this.isCompound())
		{
			// measured2Spec is written only for compound ratings, judged from the components.
			retval += ind + indentUnit + "<measured2Spec>\n";
			retval += ind + indentUnit + indentUnit + "<parameterName>"
				+ this.measured2ParameterName 
				+ "</parameterName>\n";
			retval += ind + indentUnit + indentUnit + "<unitsName>"+
				this.measured2UnitsName
				+ "</unitsName>\n";
			retval += ind + indentUnit + "</measured2Spec>\n";
		}

		/*------------------*/
		/* rated Specification */
		/*------------------*/
		retval += ind + indentUnit + "<ratedSpec>\n";
		retval += ind + indentUnit + indentUnit + "<parameterName>" + this.ratedParameterName + "</parameterName>\n";
		retval += ind + indentUnit + indentUnit + "<unitsName>" + this.ratedUnitsName + "</unitsName>\n";
		retval += ind + indentUnit + "</ratedSpec>\n";

		/*----------------------*/
		/* formula components   */
		/*----------------------*/
		retval += ind + indentUnit + "<ratingComponentArray>\n";
		for (int i = 0; i < this.ratingComponent.length; ++i)
		{
			// Components sit two levels deeper than this element, one level inside
			// ratingComponentArray. With indent 0 and unit "\t", ratingEngine has no tab,
			// ratingComponentArray one tab, and each component two.
			retval += this.ratingComponent[i].toXMLString(indent + 2, indentUnit, significantDigits);
		}
		retval += ind + indentUnit + "</ratingComponentArray>\n";
		
		/*------------*/
		/* end rating */
		/*------------*/
		retval += ind + "</ratingEngine>\n";

		return retval;
	}

}
