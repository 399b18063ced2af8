/*
 * Tree node whose user object is normally a SettingsHolder; the holder's element context
 * classifies the node through a family of boolean predicates, and its settings name orders nodes.
 * initialize looks up stored results for run, trial and depth-area nodes through DataCache and
 * records in the available flag whether they exist. Assigning a plain String as the user object,
 * as JTree label editing does through the default model, renames a copy of the current holder and
 * so keeps its context. The predicates return false for a node without a holder, but initialize,
 * compareTo and String assignment cast and throw ClassCastException.
 */
package hms.gui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.Analysis;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;

public class ProjectTreeNode extends DefaultMutableTreeNode implements Comparable
{
	/** Whether the results this node stands for can be shown; unavailable nodes render disabled. */
	private boolean available = true;

	/**
	 * Allows children by default.
	 */
	public ProjectTreeNode(Object userObject)
	{
		super(userObject, true);
	}
	
	public ProjectTreeNode(Object userObject, boolean allowsChildren)
	{
		super(userObject, allowsChildren);
	}
	
	public boolean isAvailable()
	{
		return available;
	}

	public void setAvailable(boolean available)
	{
		this.available = available;
	}

	/**
	 * Sets the availability of a run, optimization trial or depth-area analysis node from whether
	 * its results exist, by the same checks that load its children.
	 */
	public void initialize()
	{
		// The cast comes before any branch, so a node without a SettingsHolder fails here; a node
		// of any other context keeps its current flag.
		String name = ((SettingsHolder) getUserObject()).getSettings().getName();
		if (isBasinNode())
		{
			ElementSet results = DataCache.getUnitsCache().getRecord(name);
			// A missing record and a record reporting itself unavailable both mark the node
			// unavailable.
			available = results != null && results.isAvailable();
		} else if (isRunNode())
		{
			ModelContext context = DataCache.getModel().getDataFiles().findContext(name);
			available = context != null && context.isEnabled();
		} else if (isObjectNode())
		{
			// Only an analysis that is also a DataSetListener and reports itself computed counts
			// as available; a null result or any other object gives false.
			Analysis analysis = DataCache.getModel().getPairedDataStore().find(name, ElementKind.DEPTH_AREA, false);
			available = analysis instanceof DataSetListener && ((DataSetListener) analysis).isComputed();
		}
	}

	/** A simulation run node. */
	public boolean isBasinNode()
	{
		return hasContext(ElementType.Run);
	}

	/** An optimization trial node. */
	public boolean isRunNode()
	{
		return hasContext(ElementType.OptimizationTrial);
	}

	/** A depth-area analysis node. */
	public boolean isObjectNode()
	{
		return hasContext(ElementType.DepthAreaAnalysis);
	}

	/** The depth-area analyses group node, under which nested element results lie. */
	public boolean isNestedGroup()
	{
		return hasContext(ElementType.DepthAreaAnalyses);
	}

	/**
	 * instanceof also rejects null, so a node with no user object never matches any context.
	 */
	private boolean hasContext(ElementType type)
	{
		Object value = getUserObject();
		return value instanceof SettingsHolder && ((SettingsHolder) value).getContext().matches(type);
	}

	/**
	 * Holders are stored as given; only a String is turned into a holder.
	 */
	@Override
	public void setUserObject(Object userObject)
	{
		if (userObject instanceof SettingsHolder)
		{
			super.setUserObject(userObject);
			
		} else{
			// A String needs an existing SettingsHolder to copy, so a node holding anything else
			// throws ClassCastException. Example: a node whose settings are named A, given B, gets
			// a new SettingsHolder built from the old one, whose settings are then renamed B, and
			// that new holder replaces the old user object.
			if (userObject instanceof String)
			{
				// a plain string renames a copy of the current holder
				SettingsHolder orig = (SettingsHolder) getUserObject();
				SettingsHolder clone = new SettingsHolder(orig);
				
				clone.getSettings().setName((String)userObject);
				super.setUserObject(clone);
				
			} else{
				// Other objects, including null, are stored unchanged.
				super.setUserObject(userObject);
			}
		}
	}
	
	/**
	 * Both nodes must hold SettingsHolders; the order of sibling nodes sorted with this follows
	 * ModelSettings' name comparator applied to their settings names.
	 */
	@Override
	public int compareTo(Object o)
	{
		ProjectTreeNode other = (ProjectTreeNode) o;
		String left = ((SettingsHolder)getUserObject()).getSettings().getName();
		String right = ((SettingsHolder)other.getUserObject()).getSettings().getName();
		
		return ModelSettings.getNameComparator().compare(left, right);
	}
	
	/**
	 * True when any of isRunType, isOptimizeType, isComponentType or isOutputType holds, or else
	 * when the context matches one of the method and reservoir-structure types listed below.
	 * Example: a Transform node is highlighted, a Gage node is too through isOptimizeType, and a
	 * node holding a plain String is not.
	 */
	public boolean isHighlighted()
	{
		boolean highlight = false;
		
		if (isRunType())
		{
			highlight = true;
			
		} else if (isOptimizeType())
		{
			highlight = true;
			
		} else if (isComponentType())
		{
			highlight = true;
			
		} else if (isOutputType())
		{
			highlight = true;
			
		} else{
			Object value = getUserObject();
			
			if (value instanceof SettingsHolder)
			{
				ElementType type = ((SettingsHolder)value).getContext();
				
				if (type.matches(ElementType.Baseflow))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Reserved2))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Reserved3))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Divert))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Reserved1))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.LossMethod))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.LossMethod2))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureDambreak))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureDamSeepage))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureAddRelease))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureDamtop))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureOutlet))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructureSpillway))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.ReservoirStructurePump))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Route))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.Transform))
				{
					highlight = true;
					
				} else if (type.matches(ElementType.TimeWindow))
				{
					highlight = true;
				}
			}
		}
		
		return highlight;
	}
	
	/**
	 * True for the basin manager, basin and meteorology manager contexts.
	 */
	public boolean isRunType()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.BasinManager))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Basin))
			{
				matches = true;
				
			} else if (context.matches(ElementType.MeteorologyManager))
			{
				matches = true;
				
			} else if (context.matches(ElementType.MeteorologyManager))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True for grid, paired-data table and gage contexts; isAnalysisOnly, isOptimizeAlt and
	 * isOptimizeOnly each test one of these alone.
	 */
	public boolean isOptimizeType()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.Grid))
			{
				matches = true;
				
			} else if (context.matches(ElementType.PairedDataTable))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Gage))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the Basin context, which isRunType also accepts.
	 */
	public boolean isDefaultType()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.Basin))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True for the seven hydrologic element contexts: diversion, junction, reach, reservoir, sink,
	 * source and subbasin.
	 */
	public boolean isComponentType()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.Diversion))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Junction))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Reach))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Reservoir))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Sink))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Source))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Subbasin))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the MeteorologyManager context.
	 */
	public boolean isRunSpecific()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.MeteorologyManager))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True for ten meteorologic contexts: the snowmelt, precipitation and evapotranspiration
	 * types, with and without subbasin, the three meteorologic gage types and the snowmelt
	 * elevation band.
	 */
	public boolean isOutputType()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.SnowmeltSubbasin))
			{
				matches = true;
				
			} else if (context.matches(ElementType.PrecipitationSubbasin))
			{
				matches = true;
				
			} else if (context.matches(ElementType.EvapotranspirationSubbasin))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Snowmelt))
			{
				matches = true;
				
			} else if (context.matches(ElementType.Precipitation))
			{
				matches = true;
			
			} else if (context.matches(ElementType.Evapotranspiration))
			{
				matches = true;
				
			} else if (context.matches(ElementType.MeteorologicPrecipitationGage))
			{
				matches = true;
				
			} else if (context.matches(ElementType.MeteorologicTemperatureGage))
			{
				matches = true;
				
			} else if (context.matches(ElementType.MeteorologicTotalStormGage))
			{
				matches = true;
				
			} else if (context.matches(ElementType.SnowmeltElevationBand))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the MeteorologyManager context, the same test as isRunSpecific.
	 */
	public boolean isRunOnly()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.MeteorologyManager))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the Gage context.
	 */
	public boolean isOptimizeOnly()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.Gage))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the PairedDataTable context.
	 */
	public boolean isOptimizeAlt()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.PairedDataTable))
			{
				matches = true;
			}
		}
		
		return matches;
	}
	
	/**
	 * True only for the Grid context.
	 */
	public boolean isAnalysisOnly()
	{
		Object value = getUserObject();
		boolean matches = false;
		
		if (value instanceof SettingsHolder)
		{
			ElementType context = ((SettingsHolder)value).getContext();
			
			if (context.matches(ElementType.Grid))
			{
				matches = true;
			}
		}
		
		return matches;
	}
}
