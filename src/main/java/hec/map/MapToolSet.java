package hec.map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The MapToolSet is a set of Map Tool definitions, implemented
	here as a list of ButtonGifStrings objects which are used by
	the MapToolPanel to create actual buttons.
*/
public class MapToolSet implements Serializable
{
	private List mapTools = new ArrayList();

	/**
	   Adds a ButtonGifStrings instance if it is not
	   already in the list and is not null.
	 */
	public void addMapTool(ButtonGifStrings r)
	{
		if(r == null)
			return;
		for (int i = 0; i < mapTools.size(); i++)
		{
			ButtonGifStrings ir = (ButtonGifStrings)mapTools.get(i);
			// Duplicates are judged by an equal adapter, not by identity; the first one added is
			// kept.
			if(ir.adapter.equals(r.adapter))
			{
				return;
			}
		}
		mapTools.add(r);
	}//end of addMapTool

	/**
	   Adds ButtonGifStrings instances from the passed set if they
	   are not already in this set and are not null.
	 */
	public void addMapTools(MapToolSet tc)
	{
		if(tc == null)
			return;
		List l = tc.getMapTools();
		for (int i = 0; i < l.size(); i++)
		{
			ButtonGifStrings r = (ButtonGifStrings)l.get(i);
			addMapTool(r);
		}
	}//end of addMapTools
	
	public List getMapTools()
	{
		// Returns the live list, so changes made through it skip the duplicate check.
		return mapTools;
	}//end of getMapTools

}//end of class
