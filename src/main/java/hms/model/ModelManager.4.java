package hms.model;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.map.MapFactory;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.optimization.BasinRecord;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.PairedDataType;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.SeriesCategory;
import hms.model.data.ModelSettings;
import hms.util.PathUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
 * Keeps the open basin, the open control and the table of control entries, with paths resolved
 * against projectDir. rename, hasControl, isModified and saveControl hold controlLock while they
 * run.
 */
public class ModelManager  extends BaseModel implements Comparable<Object>
{
    /** The open basin model, or null. */
    protected BasinModel basin;

    /** The open control specification, or null. */
    protected ControlModel control;

	/** A lock over "control" */
	private ReentrantLock controlLock;

    protected ListenerSet owner;
   
    protected DataStore dataStore;

    protected Run alternative;

    protected int index;

    public static int MODE_BASIN = 1;

    public static int MODE_ELEMENT = 2;

    protected ProjectSettings context;

    /** The table of control specification entries. */
    protected java.util.ArrayList controlEntries;

    /** The dir used to resolve relative paths referred to in the model. */
    protected String projectDir;
 
    /**
	 * Renames the open control specification and its file.
	 * 
	 * @param name
	 *            the new name
	 * @return 0 on success, -2 if the name is in use, -1 on any other error
	 */
	public int 
	rename(String name)
	{
		controlLock.lock();
		
		try
		{
			if (control == null )
				return -1;
			
			if (!control.isLoaded() || !isDirectoryWritable() )
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			
			int i;
		
			// Writes pending edits to the file under the old name first, so the file moved below
			// already holds them.
			saveControl();
	
			// get old name first
			String oldName = control.getName();
			
			if(name == null || name.length() == 0)	// make default name if no name
				name = getDefaultName();
			else if (name.length() > FieldTypes.NAME.getMaxLength())
			{					
				ErrorProcessor.notifyError(
					10196,
					new Object[] {name, Integer.toString(FieldTypes.NAME.getMaxLength())},
					ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
				
				// The shortened name still goes through the availability check below.
				name = name.substring(0, FieldTypes.NAME.getMaxLength() - 1);
			}
	
			// A name that is in use returns -2 before any file or entry is touched.
			if(!this.isControlNameAvailable(name))
			{
				ErrorProcessor.notifyError(10155,
						new Object[] {name}, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				return -2;
			}
					
			
			for(i = 0, controlEntries.size(); i < controlEntries.size(); i++)
			{
				BasinRecord specs = (BasinRecord)controlEntries.get(i);
	      if(ModelSettings.getNameComparator().equals(specs.getName(), oldName))
	      {
	    	  String newPath = PathUtil.makeSafeFileName(name, ".control");
	    	  String oldPath = PathUtil.resolvePath(projectDir, specs.getFileName());
	      	
		      // The file is moved on disk only when the control's data store is defined. Otherwise
		      // only the entry and the control are renamed.
		      if(control.getDataStore().isDefined())
		      {
		        String resolvedPath = PathUtil.resolvePath(projectDir, newPath);
		        if( !(new File(oldPath)).renameTo(new File(resolvedPath)) )
		        {
		        	ErrorProcessor.notifyError(10157,
		        			new Object [] {oldPath, resolvedPath }, ErrorLevel.ERROR,
		        			ErrorDestination.DISPLAYLIST);
		            // A failed move returns before any name changes, so the entry, the control and
		            // the file all keep the old name.
		            return -1;
		        }
		      }
	
	   		  // Runs before control.setName, so control.getName() still gives the old name here.
	   		  deleteComponentStates(control.getName(), name, true);
		      
		      specs.setName(name);
	        specs.setFileName(newPath);
	        control.setName(name);
	    
		      saveControl();
			  updateControlState(true);
		      
		      // Listeners get both names, because the entry under the old name no longer exists.
		      notifyRunPropertyChanged(oldName,name);
		      
		      return 0;
	      }
		}
		
	
		// Reached only when no entry matches the old name. Nothing has been renamed.
		ErrorProcessor.notifyError(10129,
				new Object[] {control.getName()}, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			
		return -1;

	} finally {
		controlLock.unlock();
	}
	}
    
	
	/**
	 * Closes the open control specification.
	 * 
	 * @param promptUser
	 *            whether to ask the user to save unsaved changes
	 * @param updatePanel
	 *            whether to reset the views showing the closed control
	 */
	public void 
	closeControl(boolean promptUser, boolean updatePanel)
	{
		if(control == null)
			return;
		
		// Answering No discards the unsaved edits, because the control is closed below without
		// saving.
		if(promptUser && control.isDirty())
		{
    		String saveMessage = Messages.getMessage("PE1_SaveMessage_Control");
    		Object [] objs = new Object[]{control.getName()};
			String message = MessageFormat.format(saveMessage, objs);
			if(JOptionPane.showConfirmDialog(Hms.hmsFrame(), message,
							getName(), JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		    {
		        // Save the control file if user sez so
		        saveControl();
		    }
		}
		
	    for(int i = 0, size = controlEntries.size();
	    		i < size; ++i)
	    {
	    	BasinRecord b = (BasinRecord)controlEntries.get(i);
	    	if(ModelSettings.getNameComparator().equals(b.getName(), control.getName()))
	      {
	    	// When the control's time differs from the entry's version, the entry is updated and
	    	// the control state is marked changed. Only the first entry with the matching name is
	    	// checked.
	    	if(ModelSettings.getNameComparator().compare(control.getTime(), b.getVersion()) != 0)
		    {
	    		b.setVersion(control.getTime());
	    		updateControlState(true);
	    	}
	    	break;
	      }
	    }
	    notifyRunChanged();
	    // The name is read before close, because control is null afterwards and the panel reset
	    // needs it.
	    String oName = control.getName();
	    control.close();
	    control = null;
	    
	    if (updatePanel)
	    	resetIfMatches(oName, 3);
	}
   
	/**
	 * Checks for a control specification with the given name.
	 * 
	 * @return A boolean indicating there is a control with that name
	 */
	public boolean 
	hasControl(String name)
	{
		controlLock.lock();
		
		try
		{
			if (controlEntries.size() == 0)
				return false;
		
			int size = controlEntries.size();
			
			for(int i = 0; i < size; i++)
			{
				BasinRecord b = (BasinRecord)controlEntries.get(i);
				// Names are matched with the model name comparator, not String.equals, so
				// hasControl, saveControl and rename all apply the same matching rule.
				if(ModelSettings.getNameComparator().equals(name, b.getName()))
					return true;
			}
			
			return false;
		} finally {
			controlLock.unlock();
		}
	}
  
	/**
	 * Returns true if the open control has been modified.
	 * 
	 */
	public boolean 
	isModified()
	{
		controlLock.lock();
		
		try
		{
			// With no open control, the result is false.
			return control == null ? false : control.isDirty();
		} finally {
			controlLock.unlock();
		}
    
	}
    
    /**
     * Save control immediate.
     */
	public int
	saveControl()
	{
		controlLock.lock();
		
		try
		{
			if(control == null)
				return -1;
			
			// A clean control is not written, and 0 is returned just as for a successful save.
			if(!control.isDirty())
				return 0;
	
			String path = new String();
			
			for(int i = 0, size = controlEntries.size(); i < size; ++i)
			{
				BasinRecord spec = (BasinRecord)controlEntries.get(i);
				if(ModelSettings.getNameComparator().equals(spec.getName(), control.getName()))
			  {
			    path = PathUtil.resolvePath(projectDir, spec.getFileName());
			    
			    break;
			  }
			}
	
			// An empty path means no entry carries the control's name, so there is no file to save
			// to.
			if(path.length() == 0)
			{
				ErrorProcessor.notifyError(10141,
						new Object[] { control.getName() }, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
		        
		        return -1;
			}
			 
			// The file path comes from the matching entry, resolved against projectDir. The
			// control itself does not supply it.
			return (control.save(path));
		} finally {
			controlLock.unlock();
		}
	}
    
	 /**
     * Sets the file flags of the paired data tables that are not defined and
     * of the time series that are not remote, then marks the data managers
     * modified.
     * 
     * @param forceValue
     *            the negation of this value is passed to each record
     */
    protected void 
    applyDataFlags(boolean forceValue)
    {
    	List list = null, recordList = null;
    	int i;
    	Object obj = null;
    	
    	// Collects the paired data tables of the listed types into one list. Only records that are
    	// not defined have their flags changed.
    	recordList = new ArrayList();
    	
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_B);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_C);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_D);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_E);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_F);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_G);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_H);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_I);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_J);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_K);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_L);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_M);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_N);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_O);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_Q);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_R);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_P);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_S);
        recordList.addAll(list);
        
        list = DataCache.getPairedDataTables(PairedDataType.TYPE_T);
        recordList.addAll(list);
        
        for(i = 0; i < recordList.size(); ++i)
        {
            obj = recordList.get(i);
            if(!((DssRecord)obj).isDefined())
            {
               ((DssRecord)obj).setFlags(!forceValue, false);
            }
        }
        // The manager is marked modified even when no record in the list changed.
        DataCache.getPairedDataManager().setModified(true);
        
        recordList = new ArrayList();
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_E);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_D);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_H);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_F);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_C);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_G);
        recordList.addAll(list);
        
        list = DataCache.getTimeSeries(SeriesCategory.CATEGORY_I);
        recordList.addAll(list);
       
        for(i = 0; i < recordList.size(); ++i)
        {
            obj = recordList.get(i);
            // Remote gages are left untouched. Every other gage of the listed categories gets the
            // inverted value.
            if(!((Gage)obj).isRemote())
            {
               ((Gage)obj).setDefaultDssFile(!forceValue, false);
            }
        }
        
        DataCache.getTimeSeriesManager().setModified(true);
        
        // The grid manager is marked modified even though no grid record is changed here.
        DataCache.getGridManager().setModified(true);
    }
    
    /**
     * Rebases the paths of the open basin and of the basin entries onto the
     * given directory and saves the other basins.
     * Processed are:
     *     grid cell file
     *     element reference pictures
     *     maps
     */
    protected void
    rebasePaths(String newPath)
    {
    	// With a basin open, that basin is rebased in memory only and not saved here. Every other
    	// entry is loaded, rebased and saved back to its own file.
    	if (basin != null)
    	{
    		// Only non-empty paths are resolved against newPath. Empty or null paths stay as they
    		// are.
    		if(basin.getGridCellPath() != null && basin.getGridCellPath().length() > 0)
    		{
    			String p = PathUtil.resolvePath(newPath, basin.getGridCellPath());
    			basin.setGridCellPath(p, false);
    		}
	        
	        List elems = basin.getElementsOfType(ElementType.ALL);
	        int count = elems.size();
	        for (int i = 0; i < count; i++)
	        {
	        	BasinElement2 e = (BasinElement2)elems.get(i);
	        	if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
	        		e.setReferencePicture(PathUtil.resolvePath(newPath, e.getReferencePicture()), false);
	        }
	        //adjust maps
	        List maps =  basin.getSchematic().getMapObjects();
	        if (maps != null && maps.size() > 0)
	        {
	        	int mapcount = maps.size();
	            // Each map is rebuilt from its rebased file path, and the new list replaces the
	            // old one as a whole.
	            Vector vmaps = new Vector();
	            for (int i = 0; i < mapcount; i++)
	            {
	            	String path = PathUtil.resolvePath(newPath, ((MapObject)maps.get(i)).getMapIdentifier().getFile().getPath());
	                MapIdentifier mi = new MapIdentifier(path);
	                mi.setFile(new HecFileImpl(new FilePath(path)));
	                vmaps.add(MapFactory.createMap(Hms.getHmsWorkspace(), mi));

	            }
	            basin.getSchematic().setMapObjects(vmaps);
	        }
	        
	        // check other basins if there are
	        
	        // get this basin out of the list
	        ArrayList tmp = new ArrayList(this.getControlEntries());
	        BasinRecord br = null;
	        int count2 = tmp.size();
	        for (int i = 0; i < count2; i++)
	        {
	        	br = (BasinRecord)tmp.get(i);
	        	if (ModelSettings.getNameComparator().equals(basin.getName(), br.getName()))
	        	{
	        		tmp.remove(br);
	        		break;
	        	}
	        }
	        
	        count2 = tmp.size();
	        for (int i = 0; i < count2; i++)
	        {
	            br = (BasinRecord)tmp.get(i);
	            // The file is read from projectDir, with newPath passed to the loader as the base.
	            BasinModel bm = BasinModel.loadBasin(PathUtil.resolvePath(projectDir, br.getFileName()), newPath, context, true);
	            // An entry whose basin fails to load is skipped and its file is left as it is.
	            if (bm != null)
	            {
	            	if(bm.getGridCellPath() != null && bm.getGridCellPath().length() > 0)
	            	{
	            		String p = PathUtil.resolvePath(newPath, bm.getGridCellPath());
	            		bm.setGridCellPath(p, false);
	            	}
	    	        
	    	        List elems2 = bm.getElementsOfType(ElementType.ALL);
	    	        int count3 = elems2.size();
	    	        for (int j = 0; j < count3; j++)
	    	        {
	    	        	BasinElement2 e = (BasinElement2)elems2.get(j);
	    	        	if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
	    	        		e.setReferencePicture(PathUtil.resolvePath(newPath, e.getReferencePicture()), false);
	    	        }
	    	        //adjust maps
	    	        List maps2 =  bm.getSchematic().getMapObjects();
	    	        if (maps2 != null && maps2.size() > 0)
	    	        {
	    	            Vector vmaps = new Vector();
	    	            int count4 = maps2.size();
	    	            for (int j = 0; j < count4; j++)
	    	            {
	    	            	String path = PathUtil.resolvePath(newPath, ((MapObject)maps2.get(j)).getMapIdentifier().getFile().getPath());
	    	                MapIdentifier mi = new MapIdentifier(path);
	    	                mi.setFile(new HecFileImpl(new FilePath(path)));
	    	                vmaps.add(MapFactory.createMap(Hms.getHmsWorkspace(), mi));
	    	            }
	    	            bm.getSchematic().setMapObjects(vmaps);
	    	        }
	    	        
	    	        // Saved back to the same file it was loaded from.
	    	        bm.saveBasin(PathUtil.resolvePath(projectDir, br.getFileName()));
	    	        bm = null;
	            }
	            
	        }   	
    	}
    	else
		{
			// rebase every basin entry
		    List list = getControlEntries();

		    int count = list.size();
		    for (int i = 0; i < count; i++)
		    {
		        BasinRecord br = (BasinRecord)list.get(i);
		        BasinModel bm = BasinModel.loadBasin(PathUtil.resolvePath(projectDir, br.getFileName()), newPath, context, true);
		        if (bm != null)
		        {
		        	if(bm.getGridCellPath() != null && bm.getGridCellPath().length() > 0)
		        	{
		        		String p = PathUtil.resolvePath(newPath, bm.getGridCellPath());
		        		bm.setGridCellPath(p, false);
		        	}
		                
		                List elems2 = bm.getElementsOfType(ElementType.ALL);
		                int count2 = elems2.size();
		                for (int j = 0; j < count2; j++)
		                {
		                    BasinElement2 e = (BasinElement2)elems2.get(j);
		                    if (e.getReferencePicture() != null && e.getReferencePicture().length() > 0)
		                            e.setReferencePicture(PathUtil.resolvePath(newPath, e.getReferencePicture()), false);
		                }
		                //adjust maps
		                List maps2 =  bm.getSchematic().getMapObjects();
		                if (maps2 != null && maps2.size() > 0)
		                {
		                	Vector vmaps = new Vector();
		                	int count3 = maps2.size();
		                    for (int j = 0; j < count3; j++)
		                    {
		                       	String path = PathUtil.resolvePath(newPath, ((MapObject)maps2.get(j)).getMapIdentifier().getFile().getPath());
		                        MapIdentifier mi = new MapIdentifier(path);
		                        mi.setFile(new HecFileImpl(new FilePath(path)));
		                        vmaps.add(MapFactory.createMap(Hms.getHmsWorkspace(), mi));

		                    }
		                    bm.getSchematic().setMapObjects(vmaps);
		                }

		            bm.saveBasin(PathUtil.resolvePath(projectDir, br.getFileName()));
		            bm = null;
		        }
		        
		    }
		}
    }



}
