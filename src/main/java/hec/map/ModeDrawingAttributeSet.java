package hec.map;

import java.util.Enumeration;
import java.util.Hashtable;

/**
   Maintains a mapping between modes (a string name passed as
   part of a mouse adapter class) and model attribute sets (used for symbol table modes)
*/
public class ModeDrawingAttributeSet
	{

		/**
		   Maps mode to attributeSet
		 */
		private static Hashtable modeAttributeSets = new Hashtable();
        
		/**
		   Retrieves the ModeAttributeSet for mode and/or creates
		   one if it does not already exist.
		 */
		public static ModeDrawingAttributeSet getModeAttributeSet(String mode)
		{
			if(mode == null || mode.length() < 1)
				return null;

			// Mode keys are upper-cased, so lookups ignore case. Entries are created on demand and
			// never removed from this shared table.
			mode = mode.toUpperCase();

			ModeDrawingAttributeSet attributeSet = (ModeDrawingAttributeSet)modeAttributeSets.get(mode);
			if(attributeSet == null)
			{
				attributeSet = new ModeDrawingAttributeSet();
				modeAttributeSets.put(mode, attributeSet);
			}
            
			return attributeSet;
		}

		private Hashtable  attributeSets = new Hashtable();

		/**
		   look for an existing look amd feel for this mode
		   if no existing look and feel then create a default one
		*/
		public ModelDrawingAttributeSet getModelAttributeSet(String attributeSetName)
		{
			if(attributeSetName == null || attributeSetName.length() < 1)
				return null;
			// Set names are lower-cased before lookup. If the factory returns null, nothing is
			// cached and the factory is asked again next time.
			attributeSetName = attributeSetName.toLowerCase();
			ModelDrawingAttributeSet attributeSet = (ModelDrawingAttributeSet)
				attributeSets.get(attributeSetName);
			if(attributeSet == null)
			{
				attributeSet = ModelDrawingAttributeSetFactory.newAttributeSet(attributeSetName);
				if (attributeSet != null)
                {
					attributeSets.put(attributeSetName, attributeSet);
                }
			}
			return attributeSet;
		}

		/**
		   @return           The ModelDrawingAttributes instances
		 */
		public ModelDrawingAttributeSet[] getAttributeSets()
		{
			Enumeration e = attributeSets.elements();
			// Array order follows the Hashtable enumeration, which is unspecified.
			ModelDrawingAttributeSet[] attSets = new ModelDrawingAttributeSet[attributeSets.size()];
			int i = 0;
			while (e.hasMoreElements())
			{
				attSets[i++] = (ModelDrawingAttributeSet)e.nextElement();
			}
			return attSets;
		}
        
		/**
		   replaces existing set
		 */
		public void saveModelAttributeSet(String attributeSetName, ModelDrawingAttributeSet attSet)
		{
			// Stored under the lower-cased name, matching the key used by getModelAttributeSet.
			// A null set is ignored.
			if (attSet != null)
				attributeSets.put(attributeSetName.toLowerCase(), attSet);
		}
        
		/** 
			Indicates if the passed attribute set name is one of the predefined
			attribute set names
			@param attSetName the attribute set name to consider
			@return true if this is a predefined attribute set name, otherwise false
		*/
       	public boolean isExistingAttributeSet(String attSetName)
		{
			// The comparison ignores case; a null name throws NullPointerException.
			return attSetName.equalsIgnoreCase("ResSim") ||
					attSetName.equalsIgnoreCase("FIA") ||
					attSetName.equalsIgnoreCase("RAS") ||
					attSetName.equalsIgnoreCase("Gridded Data") ||
					attSetName.equalsIgnoreCase("Single Grid") ||
					attSetName.equalsIgnoreCase("Stream Alignment") ||
					attSetName.equalsIgnoreCase("Time Series Icons") ||
					attSetName.equalsIgnoreCase("RMA") ||
					attSetName.equalsIgnoreCase("Study");
		}


		/**
		   workspace is opening, notify my children
		*/
		public static void workspaceOpening()
		{
			// Visits every set of every mode created so far.
			Enumeration e = modeAttributeSets.elements();
			while (e.hasMoreElements())
			{
				ModeDrawingAttributeSet sets = (ModeDrawingAttributeSet)e.nextElement();
				Enumeration a = sets.attributeSets.elements();
				while (a.hasMoreElements())
				{
					ModelDrawingAttributeSet set = (ModelDrawingAttributeSet)a.nextElement();
					set.workspaceOpening();
				}
			}
		}

		/**
		   workspace is closing, notify my children
		*/
		public static void workspaceClosing()
		{
			Enumeration e = modeAttributeSets.elements();
			while (e.hasMoreElements())
			{
				ModeDrawingAttributeSet sets = (ModeDrawingAttributeSet)e.nextElement();
				Enumeration a = sets.attributeSets.elements();
				while (a.hasMoreElements())
				{
					ModelDrawingAttributeSet set = (ModelDrawingAttributeSet)a.nextElement();
					set.workspaceClosing();
				}
			}

		}
	}
