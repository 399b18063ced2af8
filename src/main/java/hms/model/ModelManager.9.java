package hms.model;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinNetwork;
import hms.model.basin.RouteType;
import hms.model.basin.Subbasin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ComputeState;
import hms.model.optimization.ComputeType;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataRecord;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.precip.BasinModel;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds a project's basin and meteorologic models and the component lists from its project file.
 * Runs validation and computes, and writes snapshots, logs and data clean-up.
 */
public class ModelManager extends BaseModel implements Comparable {

    protected BasinNetwork basinModel;  // run-time ordered basin model
    protected BasinModel metModel;  // meteorologic model
    private ReentrantLock metLock;
    protected ListenerSet owner;
    protected DataStore dataStore;
    protected ComputeState runControl;
    protected DataFile dataFiles;
    protected DailyRegistry pairedDataStore;
    protected boolean useFlowEngine;
    protected Run alternative;
    protected ProjectSettings context;
	/**
	 * Basin, precipitation and control entries read from the project file, each kept once under
	 * ModelEntry.compareTo.
	 */
	protected ArrayList basinComponents;
    protected ArrayList metEntries;
    protected ArrayList controlEntries;
    protected String title;
    /**
     * Base directory for resolving component, DSS and log file names.
     */
    protected String projectDir;
    protected String description;
    /**
     * Registered with ErrorProcessor as its log stream while open.
     */
    protected PrintWriter logWriter;

    protected int runWithChecks( List selectedElements, Run currentAlt, boolean allBasins, boolean newSimulation, String dssFilename )
   {
     // general model (alternative) validation checks
      int ret = validateRun( currentAlt );
      if ( ret != 0 )
         return ret;

     // validate output intervals
      if ( newSimulation )
         {
           ret = validateRunOutput( currentAlt, dssFilename );
            if ( ret != 0 )
               return ret;
         }

     // validate the basins specified for computing
      if ( allBasins )
         {
           ret = validateRunBasins( currentAlt, selectedElements, dssFilename );
            if ( ret != 0 )
               return ret;
         }

     // clear the data cache
      DataCache.getCache().clear();
     // assign target dss file attributes to the computation tree
      if ( !metModel.assignDssFile( basinModel.getName() ) )
         {
           // If the met model cannot be tied to the basin model's DSS file, -1 is returned before
           // any element is assigned.
           ErrorProcessor.notifyError( 10204, new Object[] { metModel.getName(), basinModel.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
           return -1;
         }
     // set up the computation tree elements for input / output selection
      assignElements( selectedElements, dssFilename );

      ret = computeFromList( selectedElements );
      return ret;
   }

    protected int computeFromList(List selectedElements)
    {
        int ret = 0;
        // Nothing is computed and 0 is returned unless a selected element needs a compute or
        // either met status is modified.
        if (BasinNetwork.needsCompute(selectedElements) || metModel.getPrimaryStatus().isModified() || metModel.getSecondaryStatus().isModified())
        { ret = basinModel.computeSelected( selectedElements ); }
        return ret;
    }

   /**
    * Returns 0 without a met model, otherwise the status described below.
    */
   protected int computeBasinResults( List selectedElements, boolean newSimulation, Run alt, String dssFilename, HecTime lastTimeWindow )
   {
     // nothing to compute without a meteorologic model
      if ( metModel == null )
         return 0;
     // initialize global control variable
      boolean useDataStore = newSimulation;
     // when data is supplied from the data cache all data is already stored in-memory
      if ( DataCache.getDefault().isPreloaded() )
         useDataStore = true;
     // progress, job control object
      ComputeContext ctx = new ComputeContext( this, metModel, this );
     // set meteorologic model scale factor for the compute
      if ( alt.getRatioMethod().equals( ComputeType.FIXED ) )
         metModel.setScale( alt.getRatio().getValue() );
      else
         metModel.setScale( 1.0 );
     // with a basin model only the selected subbasins are computed
      int status = 0;
      if ( basinModel != null )
      {
         // Only BASIN elements are passed on to the met compute.
         List selectedBasins = BasinNetwork.filterByType( selectedElements, ElementType.BASIN );
         int nBasinsSelected = selectedBasins.size();
         // Selected subbasins with no precipitation method is an error returning -1. With no
         // subbasins selected, no precipitation clears the met model's basin flag and otherwise
         // only a note is raised. Both of those cases keep status 0.
         if ( nBasinsSelected > 0 )
         {
            if ( metModel.getPrecipMethodType().equals( StormType.noPrecipitation) )
            {
               ErrorProcessor.notifyError( 10170, new Object[] { basinModel.getName(), metModel.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
               status = -1;
            }
            else {
                  status = metModel.computeRouted( selectedBasins, useDataStore, lastTimeWindow, dssFilename );
                 }
         }
         else
         {
           // no subbasins selected
            if ( metModel.getPrecipMethodType().equals( StormType.noPrecipitation) )
            {
               metModel.setBasinEnabled( false );
            }
            else {
                  ErrorProcessor.notifyError( 10171, new Object[] { metModel.getName(), basinModel.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                 }
         }
      }
      else { status = metModel.computeAll( useDataStore, lastTimeWindow, dssFilename ); }
     // set execution stamp for precip controlled execution interval
      if ( status == 0 )
      {
         // The stamp is set only when output goes to the alternative's own run file, compared
         // ignoring case. Computes written to another DSS file leave the execution stamp
         // unchanged.
         if ( dssFilename.equalsIgnoreCase( alt.getDssRunPath() ) )
            alt.stampPrecipExecution();
      }
      if ( ctx != null )
      {
         ctx.release();
         ctx = null;
      }
      return status;
   }

   /**
    * Returns -1 without a basin model, otherwise the compute status.
    */
   protected int computeModelResults( List selectedElements, boolean newSimulation, Run currentAlt, String dssFilename, HecTime lastTimeWindow )
   {
     // verify we have a model instance
      if ( basinModel == null )
         return -1;
     // initialize model related controls
      int status = 0;
      boolean useDataStore = newSimulation;
     // when data is provided from the data cache all data is already stored in-memory
      if ( DataCache.getDefault().isPreloaded() )
         useDataStore = true;
      if ( metModel != null )
      {
         List selectedBasins = BasinNetwork.filterByType( selectedElements, ElementType.BASIN );
         selectedBasins = BasinNetwork.filterByType( selectedElements, ElementType.BASIN );
         // Holds one precipitation element per selected subbasin. Every BASIN entry is cast to
         // Subbasin.
         List dependentBasins = new ArrayList( selectedBasins.size() );
         for ( int jj = 0; jj < selectedBasins.size(); jj++ )
         {
            Subbasin basin = (Subbasin) selectedBasins.get( jj );
            dependentBasins.add( basin.getPrecipElement() );
         }
         if ( dependentBasins.size() > 0 )
         {
            // These checks only raise notes and never change status. Precipitation changes are
            // reported unless the method is gridded; otherwise met changes are looked for instead.
            if ( metModel.hasPrecipChanges( true, dependentBasins, dssFilename ) && !metModel.getPrecipMethodType().equals( StormType.griddedPrecipitation) )
               {
                 ErrorProcessor.notifyError( 10172, new Object[] { metModel.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
               }
            else {
                  if ( metModel.hasMetChanges( true, dependentBasins, dssFilename ) )
                     ErrorProcessor.notifyError( 10172, new Object[] { metModel.getName() }, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
                 }
         }
      }
     // progress, job control object
      ComputeContext progress = null;
      FlowContext ctx = null;
     // progress and control of solution code
      if ( useFlowEngine )
         ctx = new FlowContext( this, dataFiles.getSource(), this );
      else
         progress = new ComputeContext( this, basinModel, this );
      if ( useFlowEngine )
      {
         dataFiles.setBasin( metModel );
         status = dataFiles.computeWith( useDataStore );
      }
      else {
            // With a VARIABLE ratio method, each side takes the alternative's single ratio value
            // only when the alternative has a ratio for that side. Every other case stores the
            // same large negative value on both sides.
            if ( currentAlt.getRatioMethod().equals( ComputeType.VARIABLE ) )
            {
               if ( currentAlt.hasPrimaryRatio() )
                  basinModel.setPrimaryRatio( currentAlt.getRatio().getValue() );
               else
                  basinModel.setPrimaryRatio( -3.4028234663852886E38 );
               if ( currentAlt.hasSecondaryRatio() )
                  basinModel.setSecondaryRatio( currentAlt.getRatio().getValue() );
               else basinModel.setSecondaryRatio( -3.4028234663852886E38 );
            }
            else {
                  basinModel.setPrimaryRatio( -3.4028234663852886E38 );
                  basinModel.setSecondaryRatio( -3.4028234663852886E38 );
                 }
           // solution logic, and the actual compute
            status = basinModel.compute( selectedElements, useDataStore, lastTimeWindow, dssFilename );
           // set basin execution stamp and control
            if ( status == 0 )
            {
               if ( dssFilename.equalsIgnoreCase( currentAlt.getDssRunPath() ) )
                  currentAlt.stampBasinExecution();
            }
            // After a successful compute the snowmelt method is disabled. markBasinClosed(false)
            // is called when there is no met model or isAvailableNamed returns false for this DSS
            // file.
            if ( status == 0 )
            {
               if ( metModel != null )
               {
                  if ( metModel.getSnowmeltMethod() != null )
                     // clear the enable flag for the snow element method
                     metModel.getSnowmeltMethod().setEnabled( false );
                  if ( !metModel.isAvailableNamed( true, dssFilename ) )
                     markBasinClosed( false );
               }
               else { markBasinClosed( false ); }
            }
      }
      if ( progress != null )
      {
         progress.release();
         progress = null;
      }
      if ( ctx != null )
      {
         ctx.release();
         ctx = null;
      }
      return status;
   }

   /**
    * Returns 0 or the nonzero result of writeStates. Returns -1 without a state index, -2 if the
    * snapshot record cannot be created, -3 if the file cannot be created, -4 if it is not
    * writable, and -6 on a write error.
    */
   protected int writeSnapshot()
   {
      if ( getStateIndex() == null )
         return -1;
     // snapshot time from the end of the time series window
      HecTimeSeriesBase tsb = new HecTimeSeriesBase();
      HecTime stamp = new HecTime( tsb.endTime() );
     // state information
      DataRecord snapshot = runControl.find( alternative.getSnapshotName() );
      if ( snapshot == null )
      {
         snapshot = runControl.create( alternative.getSnapshotName(), stamp, true );
         if ( snapshot == null )
            return -2;
      }
      snapshot.setBasin( alternative.getBasin() );
      snapshot.setMet( alternative.getMet() );
      snapshot.setTime( stamp );
      String snapPath = snapshot.getFileName();
      String snapshotPath = HmsUtil.resolvePath( ModelSettings.getDataDirectory(), snapPath );
     // snapshot file
      File snapshotFile = new File( snapshotPath );
      if ( !snapshotFile.exists() )
      {
         try {
              snapshotFile.createNewFile();
            }
         catch ( IOException x ) {
                                    ErrorProcessor.notifyError( 10177, new Object[] { snapPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                    return -3;
                                 }
      }
      if ( !snapshotFile.canWrite() )
         {
           ErrorProcessor.notifyError( 10159, new Object[] { snapshotPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
           return -4;
         }
      PrintWriter outBuf = null;
      int retCode = 0;
      try {
           // FileWriter truncates, so the file holds only this snapshot.
           outBuf = new PrintWriter( new FileWriter( snapshotFile ) );
          // cant write to the snapshot file for whatever reason
           if ( outBuf == null )
              {
                retCode = -5;
                return retCode;
              }
          // header
           outBuf.println( "Snapshot: " + snapshot.getName() );
           outBuf.println( "  Run ID: " + alternative.getName() );
           outBuf.println( "  Snapshot Time: " + stamp );
           outBuf.println( "  Execution Time: " + alternative.getBasinLastExecution() );
           outBuf.println( "  Basin Model: " + alternative.getBasin() );
          // dump all basin element states
           retCode = basinModel.writeStates( outBuf, snapshotPath );
           outBuf.close();
           // When the state dump fails the record is dropped but the written file stays. The run
           // control is marked stale either way.
           if ( retCode != 0 )
              runControl.remove( snapshot.getName() );
           runControl.setStale( true );
           return retCode;
         }
      catch ( IOException x ) {
                                ErrorProcessor.notifyError( 10202, new Object[] { snapshotPath }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                retCode = -6;
                             }
      finally {
               if ( outBuf != null )
                  {
                    outBuf.close();
                    outBuf = null;
                  }
              }
      return retCode;
   }

   protected void openLogFile()
   {
      // The old writer is detached from ErrorProcessor before it is closed so no message goes to a
      // closed stream.
      if ( logWriter != null )
      {
        // remove as the local out stream
         ErrorProcessor.setLogFileStream( null );
         logWriter.close();
         logWriter = null;
      }
      // The log path is kept in description. The file sits in the project directory and is named
      // from the model name.
      description = HmsUtil.resolvePath( projectDir, HmsUtil.makeSafeFileName( modelName, ".log" ) );
      File outFile = new File( description );
      if ( !outFile.exists() )
         {
           try {
                outFile.createNewFile();
              }
           catch ( IOException x ) {
                                      ErrorProcessor.notifyError( 10173, new Object[] { description }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                   }
         }
      // Problems here are only reported and opening is still tried. If opening fails, logWriter
      // stays null and no log stream is set.
      if ( !outFile.canWrite() )
         ErrorProcessor.notifyError( 10168, new Object[] { description }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
      try {
           // FileWriter truncates, so each call starts an empty log.
           logWriter = new PrintWriter( new FileWriter( outFile ) );
           ErrorProcessor.setLogFileStream( logWriter );
         }
      catch ( IOException x ) { ErrorProcessor.notifyError( 10173, new Object[] { description }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST ); }
   }

   protected boolean readProjectFile()
   {
     // detect project file availability, use default components if not available
      boolean processOK = true;
      File projectFile = new File( title );
      if ( !projectFile.exists() )
         return processOK;
     // open project and process the control and attribute data
      FileReader fstream = null;
      try {
              fstream = new FileReader( title );
              BufferedReader inBuf = new BufferedReader( fstream );
              ParameterEntry item;
              int eofFlag;
             // container for the key/value records of one block
              List entries = new ArrayList( 25 );
              eofFlag = 0;
             // make the file content available
              if ( HmsUtil.readKeyValueRecords( inBuf, entries, false, false ) == 0 )
                 {
                   ErrorProcessor.notifyError( 10174, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                   return processOK;
                 }
             // the project header must name the project
              boolean projectTitleFound = false;
             // identify model attributes if the line of text matches
              for ( int ii = 0; ii < entries.size(); ii++ )
              {
                 item = (ParameterEntry) entries.get( ii );
                 // Keys are matched ignoring case. The name and description are replaced only when
                 // they differ under the settings comparator.
                 if ( item.key.equalsIgnoreCase( "Project" ) )
                 {
                    if ( ModelSettings.getComparator().compare( item.value, modelName ) != 0 )
                       setModelName( item.value );
                    projectTitleFound = true;
                    item.handled = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "Description" ) )
                 {
                    if ( ModelSettings.getComparator().compare( item.value, modelDescription ) != 0 )
                       setModelDescription( item.value );
                    item.handled = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "Version" ) )
                 {
                    setVersion( item.value );
                    item.handled = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "DefaultDssFileName" ) )
                 {
                    // DefaultDssFileName and DssFileName set the same value, so whichever comes
                    // later in the header wins.
                    setDssFileName( HmsUtil.resolvePath( projectDir, item.value ) );
                    item.handled = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "DssFileName" ) )
                 {
                    setDssFileName( HmsUtil.resolvePath( projectDir, item.value ) );
                    item.handled = true;
                 }
                 else if ( item.key.equalsIgnoreCase( "End" ) )
                    item.handled = true;
              }
             // if we dont have project attributes - abort reading the project data
              if ( !projectTitleFound )
                 {
                   ErrorProcessor.notifyError( 10174, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                   return processOK;
                 }
             // injest control entries until the end of file
              while ( HmsUtil.readKeyValueRecords( inBuf, entries, false, false ) != 0 )
              {
                 ModelEntry newItem = new ModelEntry();
                 int controlType = 0;
                 for ( int ii = 0; ii < entries.size(); ii++ )
                 {
                    item = (ParameterEntry) entries.get( ii );
                    if ( item.handled )
                       continue;
                    if ( item.key.equalsIgnoreCase( "Basin" ) )
                    {
                       controlType = 1;
                       newItem.setName( item.value );
                       item.handled = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Precipitation" ) )
                    {
                       controlType = 2;
                       newItem.setName( item.value );
                       item.handled = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Control" ) )
                    {
                       controlType = 3;
                       newItem.setName( item.value );
                       item.handled = true;
                    }
                    else if ( item.key.equalsIgnoreCase( "Description" ) )
                       {
                         // Repeated Description keys in one block are joined with a single space,
                         // so "Upper" then "reach" gives "Upper reach".
                         if ( newItem.getDescription().length() > 0 )
                            newItem.setDescription( newItem.getDescription().concat( " " ) );
                         newItem.setDescription( newItem.getDescription().concat( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "Filename" ) )
                       {
                         newItem.setFileName( item.value );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "End" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultAttributes" ) )
                             item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultMethods" ) )
                             item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "ProjectSettings" ) )
                       {
                         // The whole block is handed to the settings, not just this record.
                         context.readSettings( entries );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultLossRate" ) )
                       {
                         context.setLossMethod( LossMethod2.fromResourceName( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultTransform" ) )
                       {
                         context.setTransformMethod( TransformMethod.fromName( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultBaseflow" ) )
                       {
                         context.setBaseflowMethod( BaseflowMethod.fromLabel( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultRoute" ) )
                       {
                         context.setRouteMethod( RouteType.fromLabel( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultPrecip" ) )
                       {
                         context.setPrecipMethod( StormType.fromLabel( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultEvapotrans" ) )
                       {
                         context.setEvapotransMethod( ElementKind.fromLabel( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultSnow" ) )
                       {
                         context.setSnowMethod( SnowmeltMethod.fromLabel( item.value ) );
                         item.handled = true;
                       }
                    else if ( item.key.equalsIgnoreCase( "DefaultBasinUnitSystem" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "DefaultMeteorologyUnitSystem" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "EnableFlowRatio" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "EnableSnowmelt" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "EnableEvapotranspiration" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "ComputeLocalFlowAtJunctions" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "MissingFlowToZero" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "AllowBlendingToObservedFlow" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "WarningOnDeleteComponent" ) )
                       item.handled = true;
                    else if ( item.key.equalsIgnoreCase( "WarningOnChangeMethod" ) )
                       item.handled = true;
                 }
                // make sure all records are processed
                 for ( int ii = 0; ii < entries.size(); ii++ )
                 {
                    item = (ParameterEntry) entries.get( ii );
                    if ( item.handled )
                       continue;
                    // An unrecognized key is warned about with its value, but the rest of the
                    // block is still used.
                    ErrorProcessor.notifyError( 10175, new Object[] { item.key, item.value }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                 }
                // only basin, precipitation and control entries are kept
                 if ( ( controlType != 1 ) && ( controlType != 2 ) && ( controlType != 3 ) )
                    continue;
               // the component file must exist
                 String parentFile = HmsUtil.resolvePath( projectDir, newItem.getFileName() );
                 File parentDir = new File( parentFile );
                 // A component whose file is missing is warned about by its type and not added,
                 // and the method will return false. Later blocks are still read.
                 if ( !parentDir.exists() )
                    {
                      Object[] args = new Object[ 2 ];
                      args[0] = newItem.getName();
                      args[1] = getName();
                      if ( controlType == 1 )
                         ErrorProcessor.notifyError( 10191, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                         else if ( controlType == 2 )
                           ErrorProcessor.notifyError( 10192, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                         else if ( controlType == 3 )
                           ErrorProcessor.notifyError( 10193, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
                      processOK = false;
                      continue;
                    }
                 // An entry equal under compareTo to one already listed is ignored, so the first
                 // block for a component wins.
                 if ( controlType == 1 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < basinComponents.size(); ii++ )
                    {
                       chkItem = (ModelEntry) basinComponents.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       basinComponents.add( newItem );
                 }
                 else if ( controlType == 2 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < metEntries.size(); ii++ )
                    {
                       chkItem = (ModelEntry) metEntries.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       metEntries.add( newItem );
                 }
                 else if ( controlType == 3 )
                 {
                    boolean addEntry = true;
                    ModelEntry chkItem;
                    for ( int ii = 0; ii < controlEntries.size(); ii++ )
                    {
                       chkItem = (ModelEntry) controlEntries.get( ii );
                       if ( chkItem.compareTo( ( newItem ) ) == 0 )
                       {
                          addEntry = false;
                          break;
                       }
                    }
                    if ( addEntry )
                       controlEntries.add( newItem );
                 }
              }
              if ( fstream != null )
              {
                 fstream.close();
                 fstream = null;
              }
            // return success boolean flag
             return processOK;
      }
      catch ( FileNotFoundException x ) {
                                          ErrorProcessor.notifyError( 10203, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                                        }
      catch ( IOException x ) {
                                ErrorProcessor.notifyError( 10203, new Object[] { title }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
                             }
      return processOK;
   }

   /**
    * Acts only when cleanStore is set and a store exists. Only the named removal adds to the
    * return value; removing everything leaves it 0.
    */
   public int deleteComponentData( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( ( dataStore != null ) )
      {
        // clean the store if flag is set, delete the named component data
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeComponentData( ifltab, componentName );
            else
               dataStore.removeAllComponentData( ifltab );
         }
      }
      return ret;
   }

   /**
    * Same rules as deleteComponentData, applied to component states.
    */
   public int deleteComponentStates( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( ( dataStore != null ) )
      {
        // clean the store if flag is set, delete the named component states
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeComponentStates( ifltab, componentName );
            else
               dataStore.removeAllComponentStates( ifltab );
         }
      }
      return ret;
   }

   /**
    * The current met model's data is removed whether or not cleanStore is set, while the store is
    * cleaned only with cleanStore. Only named removals count toward the return value.
    */
   public int deleteModelData( String ifltab, String componentName, boolean cleanStore )
   {
      int ret = 0;
      if ( metModel != null )
      {
        // if componentName is specified it will be removed
         if ( componentName != null )
            ret += metModel.removeData( ifltab, componentName );
         else
            metModel.removeAllData( ifltab, false );
      }
      if ( dataStore != null )
      {
        // clean the store if flag is set, delete the named path data
         if ( cleanStore )
         {
            if ( componentName != null )
               ret += dataStore.removeModelData( ifltab, componentName );
            else
               dataStore.removeAllModelData( ifltab );
         }
      }
      // Every other met component is loaded from its file, cleaned and written back. The current
      // one is skipped by name because it was handled above.
      int nMets = metEntries.size();
      for ( int ii = 0; ii < nMets; ii++ )
      {
         ModelEntry item = (ModelEntry) metEntries.get( ii );
         if ( ( metModel != null ) && ( metModel != null ) && ModelSettings.getComparator().equals( item.getName(), metModel.getName() ) )
            continue;
         String precipPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         BasinModel bm = BasinModel.load( precipPath, this, true );
         if ( bm != null )
         {
            if ( componentName != null )
               ret += bm.removeData( ifltab, componentName );
            else
               bm.removeAllData( ifltab, false );
            bm.write( precipPath );
            bm.dispose();
            bm = null;
         }
      }
      return ret;
   }

   /**
    * Requires dataStore. Sums records from the current basin and met models, each run's primary
    * and secondary element sets, and every other listed component.
    */
   public int countDataRecords( String dss, SeriesCategory seriesCategory )
   {
      int count = 0;
      if ( basinModel != null )
         count += basinModel.countRecords( dss, seriesCategory );
      if ( metModel != null )
         count += metModel.countRecords( dss, seriesCategory );
     // alternative output
      List altList = dataStore.getRuns();
      int nAlternatives = altList.size();
      for ( int ii = 0; ii < nAlternatives; ii++ )
      {
         Run alts = (Run) altList.get( ii );
         ElementSet elemSet = dataStore.getElementSet( alts.getName() );
         if ( elemSet.hasPrimary() )
            count += elemSet.getPrimary().countRecords( dss, seriesCategory );
         if ( elemSet.hasSecondary() )
            count += elemSet.getSecondary().countRecords( dss, seriesCategory );
      }
     // basin components
      int nBasins = basinComponents.size();
      for ( int ii = 0; ii < nBasins; ii++ )
      {
         ModelEntry item = (ModelEntry) basinComponents.get( ii );
         if ( ( basinModel != null ) && ( basinModel != null ) && ModelSettings.getComparator().equals( item.getName(), basinModel.getName() ) )
            continue;
         String basinPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         BasinNetwork basin = BasinNetwork.load( basinPath, projectDir, context, true );
         if ( basin != null )
         {
            count += basin.countRecords( dss, seriesCategory );
            basin.write( basinPath );
            basin.dispose();
            basin = null;
         }
      }
     // met components
      int nMets = metEntries.size();
      for ( int ii = 0; ii < nMets; ii++ )
      {
         ModelEntry item = (ModelEntry) metEntries.get( ii );
         if ( ( metModel != null ) && ( metModel != null ) && ModelSettings.getComparator().equals( item.getName(), metModel.getName() ) )
            continue;
         String precipPath = HmsUtil.resolvePath( projectDir, item.getFileName() );
         BasinModel bm = BasinModel.load( precipPath, this, true );
         if ( bm != null )
         {
            count += bm.countRecords( dss, seriesCategory );
            bm.write( precipPath );
            bm.dispose();
            bm = null;
         }
      }
      return count;
   }
}
