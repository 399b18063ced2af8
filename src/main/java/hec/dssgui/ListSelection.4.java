package hec.dssgui;

import hec.client.AboutDialog;
import hec.data.DataEditorListener;
import hec.data.rating.DssStreamRatingProxy;
import hec.data.rating.awt.RatingEditor;
import hec.data.tx.TsContainerDataSourceList;
import hec.data.tx.awt.VerifyDataDlg;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.HecDataTableToExcel;
import hec.dataTable.SavableDataFrame;
import hec.dataTable.TimeSeriesDataModel;
import hec.event.ScriptEventListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ListSelection extends JFrame implements DataEditorListener,
        SavableDataFrame, ScriptEventListener, ClipboardOwner,
        PropertyChangeListener, Observer {

    public String _versionNumber = "1.3.45";
    public String _versionDate = "April 2008";
    public String _programName = "HEC-DSSVue";
    
    protected CombinedDataManager _dataManager=null;
    protected Vector _objectList=new Vector();
    protected GroupManager _groupManager;
    protected WindowClosingListener _windowClosingListener=new WindowClosingListener(this);
    protected VueActionListener vueActionListener;
    protected Preferences _preferences;
    protected PathnameTransferHandler _transferHandler=null;
    protected MathFrame2 _mathFrame=null;
    
    static Font sansSerifFont=new Font("SansSerif",Font.PLAIN,12);
    public SelectionAndFilterPanel _selectionAndFilterPanel;
    protected JMenu miGroupGet;
    protected JMenu miGroupPlot;
    protected JMenu miGroupTabulate;
    protected JMenu miGroupMath;

    protected JMenuItem miGroupManage;
    protected JMenuItem[] miGroupGetNames;
    protected JMenuItem[] miGroupPlotNames;
    protected JMenuItem[] miGroupTabulateNames;
    protected JMenuItem[] miGroupMathNames;
    

    /**
     * Opens one viewer per data kind. Slots are: 0 time series, 1 paired data, 2 text, 3 gridded,
     * 4 rating, 5 other. A shorter array or a null slot skips that kind. Tables are editable only
     * when a file is open with write access.
     */
    public void tabulate(List[] dataList, boolean beginEdit) {
        boolean tsFlag = false;
        if (_dataManager.fileOpened()) {
            tsFlag = _dataManager.writeAccess();
        }
        int offX=0;
        int offY=0;
        for(int j=0;j<6;j++) {
            // time series data
            if(j==0 && dataList.length >= 1) {
								if (dataList[j] != null) {
                    HecDataTableFrame tsFrame = new HecDataTableFrame(this);
                    tsFrame.addPropertyChangeListener(this);
    								tsFrame.setTransferHandler(_transferHandler);
                    tsFrame.setCommasState(_preferences.getBoolean("showTableCommas",true));
                    tsFrame.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns",false));
                    TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle",17));
                    // The quality preference is read as a string because setTableQualityState
                    // stores it with putInt. "true" and "1" give level 1, "2" gives level 2, and
                    // any other stored value gives 0. With no stored value the frame keeps its own
                    // default.
                    String qs=_preferences.get("showTableQuality",null);
                    if(qs!=null) { 
                        if(qs.equals("true"))
                            tsFrame.setQualityState(1);
                        else if(qs.equals("1"))
                            tsFrame.setQualityState(1);
                        else if(qs.equals("2"))
                            tsFrame.setQualityState(2);
                        else 
                            tsFrame.setQualityState(0);
                    }
                    // A frame is shown and tracked only when setData returns 0. Otherwise it is
                    // dropped without being shown.
                    if(tsFrame.setData(dataList[j])==0) {
                        tsFrame.allowEditing(tsFlag);
                        if(beginEdit && tsFlag)
                            tsFrame.editData(true);
                        tsFrame.setLocation(50,50);
                        tsFrame.setVisible(true);
                        _objectList.addElement(tsFrame);
                        tsFrame.addWindowListener(_windowClosingListener);
                    }
								}
            }
            // paired data
            else if(j==1 && dataList.length >= 2) {
								if (dataList[j] != null) {
                    // Each group gets its own table frame.
                    Vector pdcs=orderPairedDataContainers(dataList[j]);
                    HecDataTableFrame tempFrame;
                    int offset=40;
                    for(int i=0;i<pdcs.size();i++) {
                    	Vector dclist=(Vector)pdcs.elementAt(i);
                    	tempFrame=new HecDataTableFrame(this);
                        tempFrame.addPropertyChangeListener(this);
    									tempFrame.setTransferHandler(_transferHandler);
                    	tempFrame.setCommasState(_preferences.getBoolean("showTableCommas",true));
                    	if(tempFrame.setData(dclist)==0) {
                    		// The offset grows by 20 before each frame is placed, so frames
                    		// cascade from (60,60), then (80,80), and so on.
                    		offset+=20;
                    		tempFrame.setLocation(offset,offset);
                    		tempFrame.allowEditing(tsFlag);
                    		if(beginEdit && tsFlag) {
                                tempFrame.editData(true);
                            }
                    		tempFrame.setVisible(true);
                    		_objectList.addElement(tempFrame);
                            tempFrame.addWindowListener(_windowClosingListener);
                    	}
                    }
								}
            }
            // text data
            else if(j==2 && dataList.length >= 3) {
								if (dataList[j] != null) { 
                    TextFrame textEditor;
                    TextContainer tc;
                    for(int i=0;i<dataList[j].size();i++) {
                    	tc = (TextContainer)dataList[j].get(i);
                    	textEditor=new TextFrame(this);
                    	textEditor.initialize(tc,beginEdit);
                    	// Text frames cascade by 20 pixels each, so the first sits at (20,20).
                    	offX+=20;
                    	offY+=20;
                    	textEditor.setLocation(offX,offY);
                    	textEditor.setSize(500,400);
                    	textEditor.setVisible(true);
                    	_objectList.addElement(textEditor);
                        textEditor.addWindowListener(_windowClosingListener);
                    }
								}
            }
            // gridded data
            else if(j==3 && dataList.length >= 4) {
								if (dataList[j] != null) { 
                    GridInfoFrame gridEditor = null;
            				int gx = 50;
            				int gy = 50;
            				Vector grid;
            				GridData gd;
            				DSSPathname dp;

            				// All grids share one GridInfoFrame. Each entry is a Vector holding
            				// the GridData at index 1 and the DSSPathname at index 2.
            				for (int i=0; i<dataList[j].size(); i++) {
            					grid = (Vector)dataList[j].get(i);
            					gd = (GridData)grid.elementAt(1);
            					dp = (DSSPathname)grid.elementAt(2);
            					if (gridEditor == null) {
            						gridEditor = new GridInfoFrame(dp, gd);
            	                    gridEditor.setLocation(gx, gy);
            	            		gridEditor.addWindowListener(_windowClosingListener);
            	            		_objectList.addElement(gridEditor);
            	            		gx = gx + 20;
            	            		gy = gy + 20;
            					}
            					else
            					    gridEditor.addGrid(dp, gd);
            				}
            				gridEditor.setVisible(true);
								}
            }
            // rating data
            else if(j==4 && dataList.length >= 5) {
							  if(dataList[j]!=null) ratingEdit(dataList[4]);
            }
            // other data
            else if(j==5 && dataList.length >= 6) {
							  if(dataList[j]!=null) displayOther((Vector)dataList[5]);
            }
        }
    }
    /**
     Send a table of the data to Excel
     @param beginEdit Open the editor immediately
     @param saveToFile Export the data to the named file.  Pops up a file chooser first.
     */
    public void tabulateInExcel(boolean beginEdit, boolean saveToFile) {
    	// Write access is checked only when editing is requested. A read-only file can still be
    	// exported or viewed in Excel.
    	if(!_dataManager.writeAccess() && beginEdit) {
    		JOptionPane.showMessageDialog(this,"No write access to File "+_dataManager.DSSFileName(),_programName,JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	checkNumberOpenWindows();
    	Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }
        if(dataFound==false) return;
        HecDataTableToExcel toExcel = new HecDataTableToExcel();
        try {
	    	if (saveToFile) {
	    		String lastUsedDir = _preferences.get("ExcelDirectory","");
	    		JFileChooser fileChooser;
	    		if (lastUsedDir.length() > 0) {
	    			fileChooser = new JFileChooser(lastUsedDir);
	    		}
	    		else {
	    			fileChooser = new JFileChooser();
	    		}
    			fileChooser.setAcceptAllFileFilterUsed(false);
	            fileChooser.setFileFilter(new RMAFilenameFilter("xls","*.xls"));
		    	fileChooser.showOpenDialog(this);
		    	File fObj = fileChooser.getSelectedFile();
                		if (fObj==null) return;
                		// The directory, not the file, is remembered so the next chooser opens
                		// there.
                		String fName=RMAIO.getDirectoryFromPath(fObj.getPath());
                		_preferences.put("ExcelDirectory",fName);

	    		String f=fObj.getCanonicalPath();
	    		// The extension test ignores case: "Flow.XLS" is kept as is, and "flow" becomes
	    		// "flow.xls".
	    		if (f.toLowerCase().endsWith(".xls") == false) {
	    			f += ".xls";
	    		}
		    	toExcel.createExcelFile(dataList, f);
		    	JOptionPane.showMessageDialog(this,"Data exported to "+ f,_programName,JOptionPane.INFORMATION_MESSAGE);
	    	}
	    	else {
		    	toExcel.runExcel(dataList);
		    	if (beginEdit) {
			    	// Edited containers are collected only after the user confirms the workbook
			    	// was saved. Cancel discards the edits.
			    	if (JOptionPane.showConfirmDialog(this,"Press OK after you have saved the Excel file.","Excel Data",JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			    		Vector changedList = toExcel.getEditedContainers();
			        	// Nothing is written back unless at least one container changed.
			        	if (changedList.size() > 0) {
			        		save(changedList);
			        	}
			    	}
		    	}
	    	}
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this,e.getMessage(),_programName,JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Groups paired data containers so each group shares the same x units and x type, compared
     * ignoring case. Groups keep first-seen order, and members keep list order. Example:
     * A(FEET,STAGE), B(CFS,FLOW), C(feet,stage) gives [[A,C],[B]].
     */
    protected Vector orderPairedDataContainers(List list) {
    	Vector orderd=new Vector();
    	Vector lt;
    	for(int j=0;j<list.size();j++) {
    		boolean added=false;
    		PairedDataContainer pdcc=(PairedDataContainer)list.get(j);
    		for(int k=0;k<orderd.size();k++) {
    			lt=(Vector)orderd.elementAt(k);
    			for(int l=0;l<lt.size();l++) {
    				PairedDataContainer pdcc2=(PairedDataContainer)lt.elementAt(l);
    				// Every member of a group has the same key, so at most one group can match.
    				// The break therefore adds the container only once.
    				if(pdcc2.xunits.equalsIgnoreCase(pdcc.xunits) && pdcc2.xtype.equalsIgnoreCase(pdcc.xtype)) {
    					added=true;
    					lt.add(pdcc);
    					break;
    				}
    			}
    		}
    		// No group matched, so this container starts a new group.
    		if(!added) {
    			lt=new Vector();
    			lt.add(pdcc);
    			orderd.add(lt);
    		}
    	}
    	return orderd;
    }
    public void supplementalInfo() {
        // Every returned data kind is merged into one list for the metadata dialog.
        Vector[] dataList = readData(true,false);
        Vector data = new Vector();
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) data.addAll(dataList[i]);
        }
        if (data.size() == 0) {
            JOptionPane.showMessageDialog(this,"Please select a Time Series Pathname","No Pathname Selected",JOptionPane.WARNING_MESSAGE);
            return;
        }
        DssMetaDataDialog dialog = new DssMetaDataDialog(this);
        dialog.fillForm(data);
        dialog.setVisible(true);
    }
    public void setTableCommasState(boolean state) {
        _preferences.putBoolean("showTableCommas",state);
    }
    public void setDateTimeAsTwoColumns(boolean state) {
        _preferences.putBoolean("showDateTimeAsTwoColumns",state);
    }
    public void setDateStyle(int style) {
        _preferences.putInt("dateStyle",style);
    }
    public void setTableQualityState(int state) {
        _preferences.putInt("showTableQuality",state);
    }
    public void graphicalEdit() {
        checkNumberOpenWindows();
        Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }
        if(dataFound==false) return;
        graphicalEdit(dataList);
    }
    public void graphicalEdit(TimeSeriesContainer sTsc) {
        TimeSeriesContainer[] sTscArray=new TimeSeriesContainer[1];
        sTscArray[0]=sTsc;
        graphicalEdit(sTscArray);
    }
    /**
     * Builds the five-slot array that graphicalEdit(Vector[]) expects. Only slot 0 is filled, so
     * the null paired, text and grid slots are skipped.
     */
    public void graphicalEdit(TimeSeriesContainer[] sTscArray) {
        Vector[] theData;
        theData=new Vector[5];
        theData[0]=new Vector();
        for(int i=0;i<sTscArray.length;i++) {
            theData[0].add(sTscArray[i]);
        }
        theData[4]=null;
        graphicalEdit(theData);
    }
    /**
     * The array needs at least five slots, since slots 0 to 4 are read. Time series open in the
     * verify dialog first, then ratings. Paired, text and grid selections only raise a warning
     * each.
     */
    public void graphicalEdit(Vector[] theData) {
    				if(theData[0]!=null) {
    						if(theData[0].size()>0) {
                                HecTime sTime = getStartTime();
                                HecTime eTime = getEndTime();
    							TsContainerDataSourceList tcl =
    								new TsContainerDataSourceList(sTime, eTime, theData[0]);
    							tcl.addDataEditorListener(this);
    							new VerifyDataDlg(tcl).setVisible(true);
    						}
    				}
    				if(theData[4]!=null) {
    						if(theData[4].size()>0) {
    							ratingEdit(theData[4]);
    						}
    				}
    				if(theData[1]!=null) {
    						if(theData[1].size()>0) {
    							JOptionPane.showMessageDialog(this,"Paired Data cannot be graphically edited.","Unable to Graphically Edit",JOptionPane.WARNING_MESSAGE);
    						}
    				}
    				if(theData[2]!=null) {
    						if(theData[2].size()>0) {
    							JOptionPane.showMessageDialog(this,"Text Data cannot be graphically edited.","Unable to Graphically Edit",JOptionPane.WARNING_MESSAGE);
    						}
    				}
    				if(theData[3]!=null) {
    					if(theData[3].size()>0) {
    						JOptionPane.showMessageDialog(this, "Gridded Data cannot be graphically edited.\nUse program GridUtil.", "Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
    					}
    				}
    }

    /**
     * Shifts each later series by a constant so its first value matches the first series' first
     * value. Example: the first series starts at 10 and another holds 4,6, so diff is 6 and it
     * becomes 10,12. Values are changed in place. Empty series are left alone, and an empty first
     * series stops everything.
     */
    public void normalizePlot(List tscs) {
        if (tscs == null) return;
        if (tscs.size() <= 1) return;
        TimeSeriesContainer tsc1 = (TimeSeriesContainer) tscs.get(0);
        if (tsc1.numberValues <= 0) return;
        double val = tsc1.values[0];
        for (int i=1; i<tscs.size(); ++i) {
            TimeSeriesContainer tsc = (TimeSeriesContainer)tscs.get(i);
            if (tsc.numberValues > 0) {
                double diff = val - tsc.values[0];
                for (int j=0; j<tsc.numberValues; ++j) {
                    tsc.values[j] += diff;
                }
            }
        }
    }
    /**
     * Same shift as normalizePlot, applied to the integer times. Example: first times start at
     * 1000 and another's are 400,460, so that series becomes 1000,1060.
     */
    public void synchPlotTimes(List tscs) {
        if (tscs == null) return;
        if (tscs.size() <= 1) return;
        TimeSeriesContainer tsc1 = (TimeSeriesContainer) tscs.get(0);
        if (tsc1.numberValues <= 0) return;
        int val = tsc1.times[0];
        for (int i=1; i<tscs.size(); ++i) {
            TimeSeriesContainer tsc = (TimeSeriesContainer)tscs.get(i);
            if (tsc.numberValues > 0) {
                int diff = val - tsc.times[0];
                for (int j=0; j<tsc.numberValues; ++j) {
                    tsc.times[j] += diff;
                }
            }
        }
    }

    public void ratingEdit(List ratingContainers) {
        RatingEditor re = new RatingEditor();
        // Use an arraylist because we don't know how many we will have ahead of time
        // If there is a problem and we don't have as much data as is selected, this will work
        // where a regular array would die with a null pointer exception
        ArrayList<DssStreamRatingProxy> proxies = new ArrayList<DssStreamRatingProxy>(ratingContainers.size());
        for (int i=0; i<ratingContainers.size(); ++i) {
            StreamRatingContainer rc = (StreamRatingContainer)ratingContainers.get(i);
            // A rating that fails to load is reported and skipped, so the others still open.
            try {
                proxies.add(new DssStreamRatingProxy(rc, this));
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading from DSS!", JOptionPane.ERROR_MESSAGE);
            }
        }
        // The editor is shown only when at least one rating loaded.
        if (proxies.size() < 1) {
            return;
        }
        DssStreamRatingProxy[] spd = new DssStreamRatingProxy[proxies.size()];
        proxies.toArray(spd);
        re.fillForm(spd);
        re.setLocation(100, 100);
        re.setSize(800, 800);
        re.setVisible(true);
    }

    public void helpAbout() {
        StringBuffer sbuf = new StringBuffer(_programName);
        sbuf.append("\nVersion ");
        // Shows the first three characters as the short version: "1.3.45" gives "1.3". The version
        // string needs at least three characters.
        sbuf.append(_versionNumber.substring(0, 3));
        sbuf.append(", ");
        sbuf.append(_versionDate );
        sbuf.append("\nRevision "); 
        sbuf.append(_versionNumber);
		String[] stamp = RMAIO.getVersionStamp();
		// Either build-stamp entry may be null. Each line is added only when present.
		if (stamp[0] != null) {
			sbuf.append("\n");
			sbuf.append("Library build: ");
			sbuf.append(stamp[0]);
		}
		if (stamp[1] != null) {
			sbuf.append("\n");
			sbuf.append("Build date:    ");
			sbuf.append(stamp[1]);
		}
        sbuf.append(
                "\n<br><br>" +
                "For more information contact:\n" +
                "<br><FONT SIZE=4>" + "Example Software Group" + "</FONT>\n"+
                "Example Division\n"+
                "Example Organization\n" +
                "100 Example Road\n"+
                "Exampletown, 00000");    
        AboutDialog dialog = new AboutDialog(null, false, _programName,
                sbuf.toString(), "www.vendor.example", null);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

    }

	public void groupLoad()
	{
		// Load failures are ignored. The menus are still rebuilt from whatever groups the manager
		// holds.
		try {
			_groupManager.load();
		} catch (Exception e) {
		}
		groupUpdateMenu();
	}

	/**
	 * Rebuilds the Get, Plot, Tabulate and Math group menus from scratch. Each item's text is the
	 * group name, and all items share vueActionListener. With no groups, these menus and Manage
	 * are disabled.
	 */
	public void groupUpdateMenu()
	{
		String[] groupNames = _groupManager.getGroupNames();

		miGroupPlotNames = new JMenuItem[groupNames.length];
		miGroupTabulateNames = new JMenuItem[groupNames.length];
		miGroupMathNames = new JMenuItem[groupNames.length];
		miGroupGetNames = new JMenuItem[groupNames.length];
		miGroupPlot.removeAll();
		miGroupTabulate.removeAll();
		miGroupMath.removeAll();
		miGroupGet.removeAll();

		for (int i=0; i<groupNames.length; ++i)
		{
			miGroupPlotNames[i] = new JMenuItem(groupNames[i]);
			miGroupPlot.add(miGroupPlotNames[i]);
			miGroupPlotNames[i].addActionListener(vueActionListener);

			miGroupTabulateNames[i] = new JMenuItem(groupNames[i]);
			miGroupTabulate.add(miGroupTabulateNames[i]);
			miGroupTabulateNames[i].addActionListener(vueActionListener);

			miGroupMathNames[i] = new JMenuItem(groupNames[i]);
			miGroupMath.add(miGroupMathNames[i]);
			miGroupMathNames[i].addActionListener(vueActionListener);

			miGroupGetNames[i] = new JMenuItem(groupNames[i]);
			miGroupGet.add(miGroupGetNames[i]);
			miGroupGetNames[i].addActionListener(vueActionListener);
		}

		boolean enable = (groupNames.length > 0);
		miGroupGet.setEnabled(enable);
		miGroupPlot.setEnabled(enable);
		miGroupTabulate.setEnabled(enable);
		miGroupMath.setEnabled(enable);
		miGroupManage.setEnabled(enable);
	}

	public void groupAdd()
	{
		// Get the selected pathnames
		DataReferenceSet dr = getSelectionList();

		// Get the group name from a dialog box
		String groupName = JOptionPane.showInputDialog(this, "Enter group name");
		// Cancel or a blank name leaves the groups unchanged.
		if ((groupName == null) || (groupName.trim().length() == 0))
			return;

		String tw = _selectionAndFilterPanel._timeWindowDialog.getTimeWindowString(4);
		_groupManager.addGroup(groupName, dr, tw);
		// Save failures are only printed, and the "saved" message below still appears.
		groupSave();

		JOptionPane.showMessageDialog(this, "Group " + groupName + " saved.", "Saved Group", JOptionPane.INFORMATION_MESSAGE);
	}

	protected void groupSave()
	{
		try {
			_groupManager.save();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	public void groupGet(String groupName)
	{
		Group group = _groupManager.getGroup(groupName);
		if (group == null)
			return;

		DataReferenceSet dr = group.getDataReferenceSet();

		// Open the DSS file so we can get the catalog
		if (_dataManager.fileAccessible() == false)
		{
			DataReference ref = (DataReference)dr.firstElement();
			_dataManager.setDSSFileName(ref.getFilename());
		}

		Object o = _dataManager.dataManager();
		// A condensed pathname list is built only when the underlying manager is an
		// HecDataManager.
		if (o instanceof HecDataManager)
			group.generateCondensedPathnameList((HecDataManager)o, false);

		// Get the pathnames and update the list filter pane
		_selectionAndFilterPanel.clearSelection();
		_selectionAndFilterPanel.addToSelection(dr);
	}

	public void groupPlot(String groupName)
	{
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			plot(dataList);
	}

	public void groupTabulate(String groupName)
	{
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			tabulate(dataList,false);
	}

	public void groupMath(String groupName)
	{
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			math(dataList);
	}

	public void groupManage()
	{
		_groupManager.manage();
	}

	/**
	 * The currently set time window takes priority. Otherwise the group's stored window is applied
	 * if it is non-empty. If neither is available, the set keeps its window.
	 */
	protected void groupSetTimeWindow(DataReferenceSet drl)
	{
		HecTime sTime = new HecTime();
		HecTime eTime = new HecTime();
		boolean ok = getTimeWindow(sTime, eTime);
		if (ok)
			drl.setTimeWindow(sTime, eTime);
		else
		{
			String tw = drl.getTimeWindow();
			if ((tw != null) && (tw.length() > 0))
				drl.setTimeWindowString(tw);
		}
	}

	/**
	 * Returns null when no group has this name. The group plot, tabulate and math callers then do
	 * nothing.
	 */
	protected Vector[] groupReadData(String groupName)
	{
		Group group = _groupManager.getGroup(groupName);
		if (group == null)
			return null;

		DataReferenceSet dr = group.getDataReferenceSet();
		// The time window is set before reading so the read covers the intended range.
		groupSetTimeWindow(dr);
		
		// Open the DSS file so we can get the catalog
		if (_dataManager.fileAccessible() == false)
		{
			DataReference ref = (DataReference)dr.firstElement();
			_dataManager.setDSSFileName(ref.getFilename());
		}

		Object o = _dataManager.dataManager();
		if (o instanceof HecDataManager)
			group.generateCondensedPathnameList((HecDataManager)o, false);

		// Read the data for the group's pathnames
		Vector[] dataList = readData(dr, false);
		return dataList;
	}

	/**
	 * Opens the math frame for the selected time series and paired data pathnames    
	 */
	public void math() {
		// Math results are written back to the file, so write access is required before anything
		// is read.
		if (!_dataManager.writeAccess()) {
    		JOptionPane.showMessageDialog(this, "No write access to DSS File "+_dataManager.DSSFileName(), _programName, JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    		checkNumberOpenWindows();
		Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }

		if(dataFound==false) return;
		math(dataList);
	}
	
	public void math(Vector[] dataList)
	{
	    boolean otherTypes=false;
	    // Clearing this first means only a frame built in this call is shown below.
	    _mathFrame=null;
	    for(int i=0;i<dataList.length;i++) {
	    		// One MathFrame2 receives the whole list as soon as slot 0 or slot 1 holds data.
	    		// It is built only once even when both slots are filled.
	    		if(i==0 || i==1) {
	        	if(dataList[i]!=null) {
	        		try {
	        			setCursorWait();
	        			if(_mathFrame==null) _mathFrame=new MathFrame2(this,dataList);
	        		} finally {
	        			// The cursor is restored even if building the frame throws.
	        			setCursorDefault();
	        		}
	        	}
	    		} else if(i==0 || i==1) {
                    
	            } else if(dataList[i]!=null)
	                    otherTypes=true;
        }
    
        if(_mathFrame!=null) {
        		_mathFrame.setVisible(true);
        }
        // Any data other than time series or paired data is not handled here and only produces
        // this warning. The warning appears after the math frame is shown.
        if(otherTypes) {
            JOptionPane.showMessageDialog(this,
              "Can only perform math functions on Time Series data at this time",
              _programName, JOptionPane.WARNING_MESSAGE);
        }
	}
    /**
    Called when the math frame is closed
    @see MathFrame2
    */
    public void closeMath()
    {
          // Dropping the reference lets the next math() call build a fresh frame.
          _mathFrame=null;
    }

}
