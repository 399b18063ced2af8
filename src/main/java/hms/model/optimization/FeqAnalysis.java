package hms.model.optimization;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/*** FeqAnalysis.java **************************************/
/**  This class extends Analysis and controls a set of child SeriesValueCalculator objects,
 *   one for each analysis point being considered.
 ******************************************************************/

public class FeqAnalysis extends Analysis implements Comparable
{
    /** Specifies if watch type is run (false) or depth-area (true) **/
	private boolean	depthArea;
	/** List of runs for this analysis **/
	private SieveSizes	runs;
	/** Destination object for run interrupt messages **/
	private Subscription	watcher;
	
	/*** FeqAnalysis Constructor 
	  ***/
	public FeqAnalysis( String	name )
    {
		// Starts in run mode with an empty run list. Each instance subscribes its own watcher on
		// the current model.
		super( name );
		depthArea = false;
		runs = new SieveSizes();
		watcher = new Subscription( this, DataCache.getModel(), this );
	}
	
	/*** FeqAnalysis Constructor 
		 ***/
		public FeqAnalysis( FeqAnalysis orig, String name )
	    {
			super( orig, name );
			
			// The copy takes the mode and a separate copy of the run list. It subscribes its own
			// watcher rather than sharing the original's.
			depthArea = orig.depthArea;
			runs = new SieveSizes(orig.runs);
			watcher = new Subscription( this, DataCache.getModel(), this );

		    // Children are copied one by one and given the new analysis as parent, so edits to the
		    // copy's points leave the original's alone. Every child of orig must be a
		    // SeriesValueCalculator.
		    int poCount = orig.children.size();
		        for (int i = 0; i < poCount; i++)
		        {
		            SeriesValueCalculator origChild = (SeriesValueCalculator) orig.children.get(i);
		            SeriesValueCalculator copyChild = new SeriesValueCalculator(
		                    origChild, this);
		            children.add(copyChild);
		        }
		}
	
    /*** compareTo 
     * @param obj another FeqAnalysis object to be compared
     * @return the comparison of the two analysis names
     ***/
    @Override
    public int compareTo( Object obj ) 
    {
        // Throws ClassCastException for anything other than a FeqAnalysis. Order follows the
        // model's name comparator.
        FeqAnalysis	origin = (FeqAnalysis)obj;
        String	objName = getName();
        String	originName = origin.getName();
        return ModelSettings.getNameComparator().compare( objName, originName );
    }

    /*** equals  
	  * @param obj another FeqAnalysis object to be compared
	  * @return true if the two objects have the same name, 
	  * 		false if the two objects are not the same
	  ***/
	@Override
	public boolean equals( Object obj )
	{
		if (obj == null)
			return( false );
		try
		{
			// Equality is by name alone, under the model's name comparator. Objects that are not
			// FeqAnalysis fall back to the inherited equals.
			FeqAnalysis other = (FeqAnalysis) obj;
			
			// check names
			if (!ModelSettings.getNameComparator().equals( other.getName(), getName() ) )
				return( false );
		}
		catch (ClassCastException e)
		{
			return( super.equals( obj ) );
		}
		
		return( true );
	}

	/*** getOrAddPoint  
	  * @param name - name of point to add
	  * @return AnalysisComponent  for the named SeriesValueCalculator
	  ***/
	public AnalysisComponent getOrAddPoint( String	name )
	{
		// Looking up first keeps point names unique, so repeated requests such as duplicate
		// AnalysisPoint entries return the same point. An existing child of that name must be a
		// SeriesValueCalculator.
		SeriesValueCalculator	result = (SeriesValueCalculator)findChild( name );
		if (result == null)
		{
			result = new SeriesValueCalculator( name, this );
			addChild( result );
			}
		return( result );
	}

	/*** getTypeCode 
	  * @return 0 always 
	  ***/ 
	@Override
	public int getTypeCode()
	{
		return( 0 );
	}
	
	/*** getOutput
	  * @return constant ElementKind output type (FREQUENCY_ANALYSIS)
	  ***/
	@Override
	public ElementKind getOutput()
	{
		return( ElementKind.FREQUENCY_ANALYSIS );
	}
	
	/*** getSize  
	  * @return sum of points' sizes
	  ***/ 
	@Override
	public int getSize()
	{
		// Zero when there are no points.
		int	result = 0;
		for (SeriesValueCalculator p : (List<SeriesValueCalculator>)children)
			result += p.getSize();

		return( result );
	}

	/*** configure 
	 * @param sourceName basin name to match against the runs
	 * @param attribute name of the analysis point
	 * @param newName value handed to the matching analysis point
	 ***/
    @Override
    public void configure( String sourceName, String	attribute, String newName )
    {
        // In depth-area mode each run name names a depth-area analysis, and the basin is reached
        // through that analysis's run. In run mode the name is the run itself.
        if (depthArea)
            {
            String[]	runNames = getRunNames();
            for (int i = 0;  i < runNames.length;  i++)
                {
                // Blank names and names that no longer resolve are skipped, not treated as errors.
                if (runNames[i].length() <= 0)
                    continue;
                DepthAreaAnalysis		da 
                		= (DepthAreaAnalysis)DataCache.getModel().getPairedDataStore().find( runNames[i], ElementKind.DEPTH_AREA, false );
                if (da == null)
                    continue;

                Run		r = DataCache.getModel().getDataStore().getRun( da.getRunName() );
                if (r == null)
                    continue;
                if (!ModelSettings.getNameComparator().equals( r.getBasin(), sourceName ))
                    continue;

                AnalysisComponent	c = findChild( attribute );
                if (c == null)
                    continue;
                // At most one rename happens, because the first run whose basin matches ends the
                // search.
                c.rename( newName );
                return;
                }
            }
        else
            {
            String[]	runNames = getRunNames();
            for (int i = 0;  i < runNames.length;  i++)
                {
                if (runNames[i].length() <= 0)
                    continue;
                Run		r = DataCache.getModel().getDataStore().getRun( runNames[i] );
                if (r == null)
                    continue;
                if (!ModelSettings.getNameComparator().equals( r.getBasin(), sourceName ))
                    continue;

                AnalysisComponent	c = findChild( attribute );
                if (c == null)
                    continue;
                c.rename( newName );
                return;
                }
            }
    		}

	/*** readAttributes  
	  * @param newAttrs is a List of ParameterEntry attributes
	  ***/
	@Override
	public void readAttributes( List newAttrs )
	{
		// Do not replay updates.
		setTrackChanges( false );
		
		// read standard parts
		super.readAttributes( newAttrs );
		
		// read other stuff
		int	count = newAttrs.size();
		// Slots not filled by Run or Depth-Area entries stay null. The list must not carry more of
		// those entries than getSieveCount(), which fixes the array's size.
		int	runCount = 0;
		String[] runNames = new String[ runs.getSieveCount() ];
		for (int i = 0;  i < count;  i++)
		{
			ParameterEntry	p = (ParameterEntry) newAttrs.get( i);
			if (p.key.equalsIgnoreCase( "Run" )) 
			{
				// The mode follows the last Run or Depth-Area entry read, so a list mixing both
				// ends in whichever came last.
				depthArea = false;
				runNames[ runCount++ ] = p.value;
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase( "Depth-Area" )) 
			{
				depthArea = true;
				runNames[ runCount++ ] = p.value;
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase( "AnalysisPoint" )) 
			{
				// check for the point
				getOrAddPoint( p.value );
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase( "End" )) 
			{
				p.processed = true;
			}
		}
		// Applied while change tracking is still off, so loading does not replay as an update.
		setRunNames( runNames );
		
		// re-enable updates and force a recalc of the tree
		setTrackChanges( true );
		// Marked stale whether or not the run names actually changed.
		setUpToDate( false );
		if (!lastModified.isDefined())
			touch();
	}
	
	/*** printSummary 
	 * @param out is the PrintWriter to use for output
	 * @throws NullPointerException if out is null
	 ***/
	@Override
	public void printSummary( PrintWriter out )
	{		
		super.printSummary( out );
		
		// A null label still prints a bare prefix line, keeping one line per run slot.
		String[] runNames = runs.getSieveLabels();
		String prefix = "     Run: ";
		if (depthArea)
			prefix = "     Depth-Area: ";
		for (int i = 0;  i < runNames.length;  i++)
		{
			if (runNames[i] != null)
				out.println( prefix + runNames[ i ] );
			else
				out.println( prefix );
		}

		int	count = children.size();		
		for (int i = 0;  i < count;  i++)
		{
			// Writing the summary clears each point's modified flag.
			AnalysisComponent	c = (AnalysisComponent) children.get(i);
			out.println( "     Analysis Point: " + c.getPointName() );
			c.setModified( false );
		}

		// The End line is the terminator that readAttributes accepts as handled.
		out.println( "End:" );
		out.println();

		setUpToDate( false );
	}

	/*** reset 
	 * Delegates to clearAll.
	 ***/
	@Override
	public void reset()
	{
		clearAll();
	}

	/*** clearAll 
	 * Detaches the watcher and clears the analysis.
	 ***/
	@Override
	public void clearAll()
	{
		// The watcher is detached only once, and later calls skip it. Nothing recreates it, so
		// after this the analysis gets no more run interrupt messages.
		if (watcher != null)
		{
			watcher.detach();
			watcher = null;
		}
		super.clearAll();
	}

	/*** compute
	 * <b>This does nothing.</b>
	 ***/
	@Override
	public void compute()
	{
	}

	/*** buildDssPath  
	 * @return the dssPath for this analysis
	 ***/
	@Override
	public String buildDssPath()
	{
		// With no path set, a default is built from the name plus "_feq", passed through
		// makeSafeFileName with ".log". An empty name returns the unset path without touching the
		// file system.
		if ((dssPath == null) || (dssPath.length() == 0))
		{
			if (name.length() == 0)
				return( dssPath );
			String fName = name + "_feq";
			fName = HmsUtil.makeSafeFileName(fName, ".log" );
			dssPath = fName;
		}
		// Relative paths resolve against the project directory. The stored dssPath itself stays
		// unresolved.
		String dName = HmsUtil.resolvePath( ModelSettings.getProjectDirectory(), dssPath );
		File dFile = new File( dName );
		if (!dFile.exists())
		{
			try
			{
				// A creation failure is reported as 14501 and does not stop the method.
				dFile.createNewFile();
			}
			catch (IOException e)
			{
				Object[] args = new Object[1];
				args[0] = dssPath;
                ErrorProcessor.notifyError(14501, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		// Access failures are reported as 14500, and the path is returned anyway.
		if (!dFile.canWrite() || !dFile.canRead())
		{
			Object[] args = new Object[1];
			args[0] = dssPath;
            ErrorProcessor.notifyError(14500, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}		
		
		return( dssPath );
	}
		
	/*** getValues 
     * @return the sieve sizes of the runs
     ***/
    public double[] getValues()
    {
        return( runs.getSieveSizes() );
    }
	
    /*** setRunNames 
     * @param names - array of run names to set as watch list
     ***/
    public void setRunNames( String[] names )
    {
        // Only non-null existing labels can count as unchanged, so any null slot forces a
        // replacement. For example, labels {"A", null} give at most sameCount 1 against length 2.
        // names must be at least as long as the current labels.
        String[]	runNames = runs.getSieveLabels();
        
        // check for no change
        int	sameCount = 0;
        for (int i = 0;  i < runNames.length;  i++)
        {
            if (runNames[i] == null)
                continue;
            if (ModelSettings.getNameComparator().equals( runNames[i], names[i] ))
                sameCount++;
        }
        if (sameCount == runNames.length)
            return;
                    
        // replace the run names
        runs.setSieveLabels( names );
        
        // refresh the children
        refreshPoints();
        touch();
    }
    
    /*** getParameter
     * @return the parameter of the ordinates, the exceedance frequency of each run
     ***/
    public hms.ParameterType2 getParameter()
    {
        return( hms.ParameterType2.FREQUENCY );
    }

    /*** setResultFile
     * @param path - file of the results, relative to the project directory
     * @param refresh - true to have the points read their values again
     ***/
    public void setResultFile( String path, boolean refresh )
    {
        dssPath = path;
        if (refresh)
            refreshPoints();
    }

    /*** getRunNames 
     * @return the run names
     ***/
    public String[] getRunNames()
    {
        return( runs.getSieveLabels() );
    }
    
    /*** isDepthArea 
     * @return <b>TRUE</b> if this is a depth-area feq, <b>FALSE</b> if it is a run feq.
     ***/
    public boolean isDepthArea()
    {
        return( depthArea );
    }
    
    /*** refreshPoints
	 * Tell all the child points that they need to be recalculated 
	 ***/
	protected void refreshPoints()
	{
		int	count = children.size();
		for (int i = 0;  i < count;  i++)
			((SeriesValueCalculator) children.get(i)).releaseOutput();
	}
	
	protected void propagateRunChange( String name )
	{
	    // Run changes are ignored in depth-area mode and depth changes in run mode. Otherwise each
	    // change reaches every point.
	    if (depthArea)
	        return;
	    
	    int	count = children.size();
		for (int i = 0;  i < count;  i++)
			((SeriesValueCalculator) children.get(i)).computeForName( name );
	}
	
	protected void propagateDepthChange( String name )
	{
	    if (!depthArea)
	        return;
		
	    int	count = children.size();
		for (int i = 0;  i < count;  i++)
			((SeriesValueCalculator) children.get(i)).computeForName( name );
	}
}
