package hec.client;

import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.csinterface.CallBackInterface;
import hec.csinterface.DSSManager;
import hec.data.DataEditorListener;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TsNode;
import hec.gfx2d.PlotIconBase;
import hec.gui.MoverDialog;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapToolPanel;
import hec.model.PreferencesManager;
import hec.model.ToolBarButtonManagerImpl;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;
import hec.script.ScriptJPanel;
import hec.script.ScriptableObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJToolbarButton;
import rma.util.RMAIO;

/**
 * Superclass for client modules. Provides access to control panels, menus, and tool
 * bars.
 */
public class ClientMode implements ApplicationModule, CallBackInterface,DataEditorListener,
		ScriptableObject, ActionListener, java.util.Observer{

	/** Displayed as a label for the Menu in the Menu Bar. */
	protected String _menuName;
	/** The command panel. */
	protected JPanel _controlPanel;
	/** The mode menu. */
	protected JMenu _menu;
	/** The list of menus. */
	protected Vector _menus;
	/** The list of Edit menu items. */
	protected List _editMenu;
	/** The list of Tools menu items. */
	protected List _toolsMenu;
	/** The list of View menu items. */
	protected List _viewMenu;

	/** All MapTool graphic based tools that can be used on the map. */
	protected MapToolPanel _mapTools;

	protected HecClientFrame _frame;

	/**
	 * Name of modules to actuall display icons, edit plot curves, and display specs
	 * such as colors, graph bounds, etc.
	 */
	public static Vector _tsIconModuleNames =  new Vector();


	protected TSLocationSet _tsLocationSet;
	protected HecTime _startTime;
	protected HecTime _endTime;
	protected HecTime _previousStartTime;
	protected HecTime _previousEndTime;
	protected Vector  _previousPlotIconData;
	protected int _lookbackTime;
	protected int _lookbackInterval;
	protected int _lookaheadTime;
	protected int _lookaheadInterval;
	protected int _iconUpdateInterval;
	protected int _iconSize;
	protected boolean _useRelativeTime;
	protected boolean _workspaceLoaded;

	protected ToolBarPanel _toolBar;

	protected ToolBarButtonManagerImpl _toolbarManager;

	protected ScriptJPanel _scriptPanel;

	/**
	 * Gets the HecClientFrame this ClientMode is associated with.
	 */
	public HecClientFrame getFrame () {return _frame;}

	/**
	 * Return all of the map tools that can be used on
	 * the map for this module. May return null if
	 * there are no map tools available.
	 */
	public MapToolPanel mapTools() {
		return _mapTools;}


	/**
	 * Return the current control panel for this mode.
	 */
	public JPanel panel () {
		return _controlPanel;
	}
	public ToolBarButtonManager getToolBarButtonManager(){
		return _toolbarManager;
	}

	public String menuName () {
		return _menuName;
	}
	public JMenu menu () {
		return _menu;
	}
	public Vector menus() {
		// The vector is built once; if menu() is null at that time, it stays empty.
		if (_menus == null) {
			_menus = new Vector();
			if (menu() != null)
				_menus.addElement (menu());
		}
		return _menus;}
	public List getEditMenuItems () {
		return _editMenu;}
	public List getViewMenuItems () {
		return _viewMenu;}
	public List getToolsMenuItems () {return _toolsMenu;}
	public boolean hasCommandPanelComponents(){
		if(_controlPanel.getComponentCount() != 0)
			return true;
		return false;
	}
	public void actionPerformed(ActionEvent event) {}
	/**
	 * Called by a manager when the database has been opened or the module has been
	 * switched in. This gives the module a chance to synchronize its display with
	 * timeseries data, or other workspace elements that have changed.
	 */
	public void updateWorkspace () {}

	public void resetWorkspace(){
		// The flag is set before the scripts are loaded.
		_workspaceLoaded = true;
		loadScripts();
	}
	/**
	 * Gives the module a chance to make other managers have their right state.
	 */
	public void updateManagerMaps() {}

	/**
	 * Called by a manager to indicate that it's status has changed. This provides a
	 * callback for modules to hook in to the messages coming from a manager and
	 * perform some action based on that message.
	 */
	public void update(java.util.Observable o, Object arg) {
		// Layers are updated only on these zoom messages, and icons are redrawn only when the
		// number of active layers changes.
		if (arg instanceof String) {
			String msg = (String)arg;
			if (msg.equals("zoomIn") || msg.equals("zoomByFactor") ||
					msg.equals("showAll")) {
				if (_tsLocationSet != null) {
					int numLayers =_tsLocationSet.getActiveLayers().size();
					_tsLocationSet.updateLayers();
					if (numLayers != _tsLocationSet.getActiveLayers().size())
						updatePlotIcons(false,true,false,null);
				}
			}
		}
	}
	/**
	 * Shows the HecDssVue file selection dialog.
	 */
     public void dssVue_Action() {
		boolean networked = ClientApp.app().networked;
		ListSelection dlg = new ListSelection("HecDssVue",
				2, false, networked);

		String listDirectory = ClientApp.app().getDssListDefaultDir();
		// Separators are converted only when not networked; a directory of 5 characters or fewer
		// is not passed to the dialog.
		if (!networked)
			listDirectory=listDirectory.replace('/',File.separatorChar);
		if (listDirectory != null && listDirectory.length() > 5)
			dlg.setDirectory(listDirectory);
		dlg.setVisible(true);
	}

	public boolean validateManagers() {return true;}

	public boolean objectPopupMenu(NamedType obj, LocalPt pt) {return false;}
	public boolean objectDoubleClick(NamedType obj, LocalPt pt) {return false;}


	/**
	 * Sets the size of the timeseries icons.
	 *
	 * @param sizePercentage The percentage of maximum size the icon will be displayed.
	 */
    public void setIconSize(int sizePercentage, boolean isDueToUserAction){
		// The size is stored even when no glyph is on the map.
		_iconSize = sizePercentage;
		DmgTSLocationGlyph tsIcon = getTsGlyph();
		if(tsIcon != null)
			tsIcon.setIconOverrideSize(_iconSize);
    }

 	/**
 	 * Initializes numerous values within the module.  This is called
 	 * every time a new workspace is loaded or the user switches to
 	 * this mode.
 	 */
	public void modeOpening() {
		if(_tsLocationSet != null) {
			// The location set must point at this module before the toolbar and icons are
			// refreshed.
			_tsLocationSet.setCurrentModule(this);
			_frame._iconToolBar.modeOpening();
			_frame.setIconSize(_iconSize,false);
			updatePlotIcons();
		}
	}

	/**
	 * Notifies the icon toolbar that this mode is closing.
	 */
	public void modeClosing() {
        _frame._iconToolBar.modeClosing();
	}

	 /**
 	 * Updates the _iconToolBar for the changes due to
 	 * new workspace.
 	 */
	public void workspaceOpening() {
		 _frame._iconToolBar.workspaceOpening();
		if (_mapTools != null)
			_mapTools.setEnabled(true);
     }

    public boolean workspaceClosing() {
		_frame._iconToolBar.workspaceClosing();
		if (_mapTools != null)
			_mapTools.setEnabled(false);
		return true;
	 }
     public String getTimeWindowString() {
		 return null;
	 }

	public boolean canOpen() {return true;}

	public boolean switchModeOk() {return true;}
	public void updateFrameToolBar() {
		_toolbarManager.load();
	}
	public JPanel getToolBarItems() {return _toolBar;}
	public void addToolBarButton(RMAGlyphButtonInfo buttonInfo){
		RMAJToolbarButton tool;
		if(buttonInfo.getAttributeSetName() == null){
			tool = new RMAJToolbarButton(buttonInfo);
		}
		else{//Create an attributable button.
			// Attribute buttons are keyed by this mode's toString, which is the menu name.
			tool = new RMAJAttributeToolbarButton(buttonInfo,this.toString());
		}
		// Button actions go to the map panel, not to this mode.
		tool.addActionListener(_frame.getMapPanel());

		_toolBar.add(tool);

	}

	/**
	 * This mode will use the name displayed on the first label on its command panel.
	 * If the command panel does not exist or does not have a label component as the
	 * first item on the panel the default name will be used.
	 */
	public String getScriptableName(){
		// Only a JLabel as the first component supplies the name; anything else gives
		// "ClientMode".
		if(_controlPanel != null && _controlPanel.getComponentCount() >= 1 ){
			Component component = _controlPanel.getComponent(0);
			if(component instanceof JLabel){
				return ((JLabel)component).getText();
			}
		}
		return "ClientMode";
	}

	/**
	 * Client modules do not have scriptable children.
	 */
	public Vector getScriptableTypes() {
		return null;
	}

	/**
	 * Client modules do not have scriptable children.
	 */
	public Vector getScriptableObjectsForType(String typeName) {
		return null;
	}

	/**
	 * Client modules do not have scriptable children.
	 */
	public ScriptableObject getScriptableObjectByName(String name) {
		return null;
	}
	/**
	 * Gets the time series location glyph, if any, from the map panel.
	 * @return The glyph or null if the glyph is not on the map.
	 */
	protected DmgTSLocationGlyph getTsGlyph(){
		DmgTSLocationGlyph result = null;
		try{
			// A glyph of another class gives null instead of an exception.
			result = (DmgTSLocationGlyph)_frame.getMapPanel().findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");
		}
		catch(ClassCastException e){}
		return result;
	}
	
	/**
	 * Saves the supplied object. Time series containers are written to DSS and
	 * the user is told the result.
	 * 
	 * @param o the object to save
	 */
	public void save(Object o){
		// Objects other than TimeSeriesContainer are ignored.
		if(o instanceof TimeSeriesContainer){
			TimeSeriesContainer tsc = (TimeSeriesContainer)o;
			// These are to be stored in a DSS file.
			RetrieveStatus rs = new RetrieveStatus(this);
			saveTS(tsc, rs);
			if (rs.seriousError) 
				ClientApp.app().postWarning(rs.message.toString(),"Error");
			else
				ClientApp.app().postMessage(tsc.fullName + " saved." , "Data set saved", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	
	/**
	 * Saves the supplied timeseriescontainer to the DSS data manager.
	 * 
	 * @param tsc the timeseries to save
	 * @return the status code of the operation
	 */
	protected int saveTS(TimeSeriesContainer tsc, RetrieveStatus rs){
		
		DSSManager dss =  null;
		// All failures return -1 and set seriousError; otherwise the DSS write result is returned.
		try {
			dss = (DSSManager)ClientApp.Workspace().getData().getDSSFileManager().getRemote();
		} catch (Exception e) {
				rs.message.append("Unable to access DSS Data Manager");
				rs.seriousError = true;
				return -1;
		}

		if (dss == null) {
			rs.message.append("Unable to access DSS Data Manager");
			rs.seriousError = true;
			return -1;
		}

		try	{
			return dss.write(tsc);
		} catch (Exception e) {
			rs.message.append("Unable to access DSS Data Manager");
			rs.seriousError = true;
			return -1;
		}
	}
	
	/**
	 * Searches for and reads data set(s) listed in the references vector.
	 * Vector 'containers' is the list of data containers that will be returned.
	 * Returns -1 if a serious error occurred retrieving data, otherwise 0. Boolean
	 * seriousError is set true if a serious error occurred retrieving data. The
	 * reference vector should contain instances of DataReference.
	 */
	public int readDssDataSets(Vector references, String timeWindow, Vector containers,
							RetrieveStatus rs) {

		DSSIdentifier  id = null;
		int nread = 0, notFound = 0;
		TimeSeriesContainer tsc;
		PairedDataContainer pdc;


		DSSManager dss =  null;
		try {
				dss = (DSSManager)ClientApp.Workspace().getData().getDSSFileManager().getRemote();
		} catch (Exception e) {
				rs.message.append("Unable to access DSS Data Manager");
				rs.seriousError = true;
				return -1;
		}

		if (dss == null) {
			rs.message.append("Unable to access DSS Data Manager");
			rs.seriousError = true;
			return -1;
		}
                                  // Need to know the watershed to help find time zone
                                  // when time zone is note given inthe dss file.
		TimeZone watershedTimeZone = ClientApp.Workspace().
                                     getWatershedTimeZone();
		Enumeration vEnum = references.elements();
		while (vEnum.hasMoreElements()) {
			DataReference ref = (DataReference)vEnum.nextElement();
			id = new DSSIdentifier(ref.getFilename(), ref.getPath());
			id.setTimeWindow(timeWindow);
			int recordType = 0;
			try {
				recordType = dss.recordType(ref.getFilename(), ref.getPath());
			} catch (RemoteException e) {
				rs.message.append("Error in ClientMode.readDssDataSets() " +
								  "with DSSManager  " + e);
				rs.seriousError = true;
				return -1;
			}
			// DSS record types 100 to 199 are read as time series and 200 to 299 as paired data;
			// -1 only adds a message. Any other type is skipped silently and is counted neither as
			// read nor as not found.
			if (recordType == -1) {
				rs.message.append("Unable to access file " + ref.getFilename());
				rs.message.append("\n for " + ref.getPath());
			} else if (recordType >= 100 && recordType < 200) {
				try {
					tsc = dss.readTS(id, false, true);
					if (tsc != null && tsc.values != null) {
                                  // Be sure time zone id is set, if not found in dss file.
                        if(tsc.timeZoneID == null){
                            tsc.timeZoneID = watershedTimeZone.getID();
                            tsc.timeZoneRawOffset = watershedTimeZone.getRawOffset();
                        }
						TimeSeriesContainer clone = new TimeSeriesContainer();
						// The clone is added, not the container returned by readTS.
						tsc.clone(clone);
						containers.add(clone);
						nread++;
					} else {
						// The heading is written once, before the first missing record; only the
						// time series branch adds the time window line.
						if (notFound == 0) {
							rs.message.append("Data not found for the following:");
							rs.message.append("\nTime window:  " + timeWindow);
						}
						notFound++;
						rs.message.append("\n" + ref.getFilename() + ":" +
										  ref.getPath());
					}
				} catch (RemoteException e) {
					rs.message.append("Error in ClientMode with DSSManager  " + e);
					rs.seriousError = true;
					return -1;
				}
			} else if (recordType >= 200 && recordType < 300) {
				try {
					pdc = dss.readPairedDataContainer(id);
					if (pdc != null && pdc.xOrdinates != null) {
						PairedDataContainer clone = new PairedDataContainer();
						pdc.clone(clone);
						containers.add(clone);
						nread++;
					} else {
						if (notFound == 0)
							rs.message.append("Data not found for the following:");
						notFound++;
						rs.message.append("\n" + ref.getFilename() + ":" +
										  ref.getPath());
					}
				} catch (RemoteException e) {
					rs.message.append("Error in ClientMode with DSSManager  " + e);
					rs.seriousError = true;
					return -1;
				}
			}
		}

		// Requested counts only records that reached a read, so a -1 record type lowers both
		// totals. These add to totals already in the status, so one status can gather several
		// calls.
		rs.numberDataSetsRequested += (notFound + nread);
		rs.numberDataSetsRead += nread;
		// Nothing read still returns 0; only the early DSS failures return -1, so callers check
		// seriousError rather than the return value.
		if (nread == 0)
			return 0;   // nothing read

		TimeZone clientTimeZone =ClientApp.app().getClientTimeZone();
		if (clientTimeZone != null) {
			String clientTz = clientTimeZone.getID();
			for (int j = 0; j < containers.size(); j++) {
				Object o = containers.elementAt(j);
				if (o instanceof TimeSeriesContainer) {
					tsc = (TimeSeriesContainer)o;
					// Only series from a file whose name contains "forecast.dss" are shifted, and
					// only when their zone differs from the client's and they hold values.
					if (tsc.timeZoneID != null &&
							tsc.numberValues > 0 &&
						 !tsc.timeZoneID.equals(clientTz) &&
						 tsc.fileName.indexOf("forecast.dss") > -1 ) {

					// Shift forecast times into the client time zone (minutes).
					int offset = clientTimeZone.getRawOffset() -
								 tsc.timeZoneRawOffset;
					// Raw offsets are in milliseconds and the times are shifted in minutes. For
					// example, a client at -28800000 and a series at -18000000 give -10800000,
					// which is -180 minutes.
					offset = offset / 60000;
					tsc.timeZoneID = clientTz;
					tsc.timeZoneRawOffset = clientTimeZone.getRawOffset();
					tsc.startTime += offset;
					tsc.endTime += offset;
					for (int i = 0; i < tsc.numberValues; i++)
							tsc.times[i] += offset;
					}
				}
			}
		}
		int sys = _frame.getDisplayUnitSystem();
		for (int i = 0; i < containers.size(); i++) {
			Object o = containers.elementAt(i);
			if (o instanceof TimeSeriesContainer) {
				tsc = (TimeSeriesContainer)o;
				int u = HecDataConversion.getUnitSystem(tsc.units);
				// A unit system of 0 from the series units is never converted; others are
				// converted only when they differ from the frame's display system.
				if (sys != u && u != 0) {
					// read and convert units if needed.
					HecDataConversion.convertUnits(tsc, sys);
				}
			}
		}
		return 0;  // completed successfully
	}

	public void showErrors(String errMessage) {
		System.out.println(errMessage);
		ClientApp.app().postWarning(errMessage.toString(),"");
	}
	public void setLookbackTime(int lookback, int lookbackint, int updateint) {
		_lookbackTime = lookback;
		_lookbackInterval = lookbackint;
		_iconUpdateInterval = updateint;
	}
	public void setLookaheadTime(int lookahead, int lookaheadint) {
		_lookaheadTime = lookahead;
		_lookaheadInterval = lookaheadint;
	}
	public void setTimeWindow(HecTime start, HecTime end) {
			setStartTime(start);
			setEndTime(end);
	}
	public void setStartTime(HecTime startTime) {
		_startTime.set(startTime);
	}
	public void setEndTime(HecTime endTime) {
			_endTime.set(endTime);
	}
	public void setUseRelativeTime(boolean userelativetime) {
			_useRelativeTime = userelativetime;
	}
	/**
	 * Gets the time range for plotting graphs.
	 * @param start
	 * @param end
	 * @return Returns true if the times are defined.
	 */
	public boolean getTimeWindow(HecTime start, HecTime end) {

		if (!_useRelativeTime) {
			start.set(_startTime);
			end.set(_endTime);
		} else {
			// With relative time and both lookback and lookahead at 0, the window is left
			// undefined and this method returns false.
			if (_lookbackTime == 0 && _lookaheadTime == 0) {
				start.setUndefined();
				end.setUndefined();
			} else {
				int startinterval = start.timeIncrement();
				int endinterval = end.timeIncrement();
				start.setTimeIncrement(2);
				start.setCurrent();
				// An interval code of 1 multiplies the count by 24, so a lookback of 3 becomes 72
				// increments.
				int lookback = _lookbackTime;
				if (_lookbackInterval == 1)
					lookback = lookback * 24;
				start.subtract(lookback);
				end.setTimeIncrement(2);
				end.setCurrent();
				int lookahead = _lookaheadTime;
				if (_lookaheadInterval == 1)
					lookahead = lookahead * 24;
				end.add(lookahead);
				// The end gets one more increment beyond the lookahead.
				end.add(1);
				// The callers' original increments are put back, so only the times change.
				start.setTimeIncrement(startinterval);
				end.setTimeIncrement(endinterval);
			}
		}
		if (start.isDefined() && end.isDefined())
			return true;
		return false;
	}

	public void timeWindowChanged() {
		updatePlotIcons(true, true, true, null);
    }
	public void updatePlotIcons() {
		updatePlotIcons(true,true,true,null);
	}
	/**
	 * Read data related to each of the timeseries location icons.  The list of data
	 * files and path names for the entire mode is built.  For each path name the
	 * start and end times are obtained from the object itself and read into a
	 * container.  The containers are then located and set into their TSLocation Icons.
	 */
	public void updatePlotIcons(boolean removeData,boolean checkAllIcons,boolean clearCachedData, TsNode reference) {
		if (_tsLocationSet == null)
			return;

		// The base getTimeWindowString returns null, so this method reads nothing unless a
		// subclass supplies a window.
		String timeWindow = getTimeWindowString();
		if (timeWindow == null)
			return;
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();

		getTimeWindow(startTime, endTime);
		Vector nodes = _tsLocationSet.getNodeVector();
		Vector tsIcons = new Vector();

		Vector references = new Vector();
		for(int i=0;i < nodes.size();i++){
			TsNode node = (TsNode) nodes.elementAt(i);
			// When checkAllIcons is false, only the node equal to reference is processed.
			if(node == null || (!checkAllIcons && node != reference))
				continue;

			PlotIconBase tsIcon = node.getPlotIcon();
			if(tsIcon != null){
				if(!tsIcons.contains(tsIcon))
					tsIcons.addElement(tsIcon);
				if(removeData)
					tsIcon.clearData();

				Vector names = tsIcon.getDataSetNames();

				for(int j = 0; j < names.size(); j++){

					// Names of 6 characters or fewer are skipped.
					String pathNameFile = ((String)names.elementAt(j)).trim();

					//Check for valid pathname.
					if (pathNameFile != null && pathNameFile.length() > 6) {
						DSSPathAndFilename pathFilename = new DSSPathAndFilename(pathNameFile);
						String file = pathFilename.filename();
						// A name without a file uses the location set's default DSS file.
						if (!pathFilename.isFilenameGiven()) {
							file = _tsLocationSet.getDefaultDSSFilename();
						}
						DataReference ref = new DataReference (pathFilename.pathname(), file);

						// References are kept unique by path and file, so an icon shared by
						// several nodes reads each record once.
						boolean found = false;
						for (int k = 0; k < references.size(); k++) {
							DataReference ref2 = (DataReference) references.elementAt(k);
							if (ref.getPath().equals(ref2.getPath()) && ref.getFilename().equals(ref2.getFilename())) {
								found = true;
								break;
							}
						}
						if (!found)
							references.addElement(ref);
					}
				}
			}
		}
		if(tsIcons.size() ==0)
			return;

		// Cached containers are reused only when the window matches the previous one. Matching
		// references are then dropped so they are not read again.
		if(!clearCachedData){
			//if previous was === to new time
			if(_previousPlotIconData != null
			&& _previousStartTime.equalTo(startTime)
			&& _previousEndTime.equalTo(endTime)){
				for(int i =0; i < _previousPlotIconData.size(); i++){
					if(!(_previousPlotIconData.elementAt(i) instanceof TimeSeriesContainer))
						continue;
					TimeSeriesContainer tsc = (TimeSeriesContainer) _previousPlotIconData.elementAt(i);
					boolean matchFound = false;
					for(int j = 0; j < tsIcons.size(); j++){
						PlotIconBase tsIcon = (PlotIconBase) tsIcons.elementAt(j);
						Vector names = tsIcon.getDataSetNames();
						for(int k = 0; k < names.size(); k++){
							String name = (String) names.elementAt(k);
							if(sameName(tsc, name)){
								if(!tsIcon.hasData(tsc))
									tsIcon.addData(tsc);
								matchFound = true;
							}
						}
					}
					// Remove dataset from list to be read, it has been found.
					if(matchFound){
						for(int m = 0; m < references.size(); m++){
							if(sameName(tsc, (DataReference) references.elementAt(m))){
								references.removeElementAt(m);
								break;
							}
						}
					}
				}
				if(_frame instanceof HecClientFrame)
					((HecClientFrame)_frame).getMapPanel().paintMap();
			}
		}
		else{
			_previousPlotIconData = null;
		}
		// _previousStartTime and _previousEndTime must already be non-null here. They are updated
		// on every pass that reaches this point, even when the cache was cleared.
		_previousStartTime.set(startTime);
		_previousEndTime.set(endTime);



		if (references.size() > 0) {
			RetrieveStatus rs = new RetrieveStatus(this);
			Vector containers = new Vector();

			readDssDataSets(references, timeWindow, containers, rs);
			if (rs.seriousError)
				showErrors(rs.message.toString());
			else if (rs.numberDataSetsRead != rs.numberDataSetsRequested) {
				System.out.println(rs.message.toString());
			}

			// Newly read containers are appended to the cache before they are given to the icons.
			setPlotIconData(containers);


			for (int i = 0; i < tsIcons.size(); i++) {
				PlotIconBase tsIcon = (PlotIconBase) tsIcons.elementAt(i);
				boolean isNew = true;
				Vector names = tsIcon.getDataSetNames();
				for (int j = 0; j < names.size(); j++) {
					String name = (String) names.elementAt(j);
					for (int k = 0; k < containers.size(); k++) {
						Object o = containers.elementAt(k);
						if (o instanceof TimeSeriesContainer) {
							TimeSeriesContainer tsc = (TimeSeriesContainer) o;
							if (sameName(tsc, name)) {
								// Each icon's data is cleared once, just before the first newly
								// read series that matches it.
								if (isNew) {
									tsIcon.clearData();
									isNew = false;
								}
								tsIcon.addData(tsc);
							}
						}
						else if (o instanceof PairedDataContainer){
							PairedDataContainer pdc = (PairedDataContainer)o;
							if (sameName(pdc, name)) {
								tsIcon.setXLimits(-3.4028234663852886E+38, -3.4028234663852886E+38);
								tsIcon.setData(pdc);
							}
						}
					}
				}
			}
			if(_frame instanceof HecClientFrame)
				((HecClientFrame)_frame).getMapPanel().paintMap();
		}
	}

	protected boolean sameName(DataContainer obj1, String name2) {
		boolean result = false;
		name2 = name2.toLowerCase();
		// A name holding ".dss:" is split into file and pathname. In
		// "c:/a/b.dss:/A/B/C//1HOUR/F/", the file is "c:/a/b.dss" (through idx + 4) and the
		// pathname starts at idx + 5.
		int idx = name2.indexOf(".dss:");
		if (idx > 0) {
			if (DSSPathname.areSamePathnames(name2.substring(idx + 5), obj1.fullName, false)) {
				String filename1 = name2.substring(0, idx + 4);
				String filename2 = obj1.fileName;

				// An empty file name on either side is treated as a match, so only the pathnames
				// decide.
				if (this.sameFileNames(filename1, filename2))
					result = true;
				else if (filename1.length() == 0 || filename2.length() == 0)
					result = true;
			}
		} else if (DSSPathname.areSamePathnames(name2, obj1.fullName, false)) {

			result = true;
		}
		return result;
	}

	protected boolean sameName(DataContainer obj1, DataReference ref) {
		boolean result = false;

		// Only the reference's pathname is lowercased; the container's pathname is passed as is.
		if (DSSPathname.areSamePathnames(ref.getPathname().toLowerCase(), obj1.fullName, false)) {
			String filename1 = ref.getFilename();
			String filename2 = obj1.fileName;

			if (this.sameFileNames(filename1, filename2))
				result = true;
			else if (filename1.length() == 0 || filename2.length() == 0)
				result = true;
		}
		return result;
	}
	/**
	 * Decides whether two file names are the same.
	 *
	 * @param filename1
	 * @param filename2
	 */
	public boolean sameFileNames(String filename1, String filename2) {
		// normalize separators for the comparison
		String path1 = filename1.replace('\\', '/');
		String path2 = filename2.replace('\\', '/');
		if (path1.equalsIgnoreCase(path2))
			return true;

		// A name with no separator is taken as relative to the DSS list default directory before
		// both are compared as absolute paths, ignoring case.
		if (path1.indexOf("/") < 0) {
			String dssListDefaultDir = ClientApp.app().getDssListDefaultDir();
			filename1 = dssListDefaultDir + "/" + filename1;
		}
		if (path2.indexOf("/") < 0) {
			String dssListDefaultDir = ClientApp.app().getDssListDefaultDir();
			filename2 = dssListDefaultDir + "/" + filename2;
		}

		File f1 = new File(filename1);
		File f2 = new File(filename2);
		if (f1.getAbsolutePath().equalsIgnoreCase(f2.getAbsolutePath()))
			return true;

		return false;
	}

	/**
	 * Set the cached plot icon data.
	 *
	 * @param containers
	 */
	public void setPlotIconData(Vector containers){
		// The first call adopts the caller's vector itself as the cache; later calls append to it.
		if(_previousPlotIconData == null)
			_previousPlotIconData = containers;
		else
			_previousPlotIconData.addAll(containers);
	}

	public void setWorkspaceLoaded(boolean flag){
		_workspaceLoaded = flag;
	}
	public boolean getWorkspaceLoaded(){
		return _workspaceLoaded;
	}

	public void unlock() {
	}

	/**
	 * The menu name is used as this mode's identity for toolbar buttons and saved script lists.
	 */
	public String toString(){
		return getName();
	}

	public String getName(){
		return _menuName;
	}
	// Check to see if the glyph is locked, if it is you must
	// return false for the implementation of this method.
	public boolean hasWriteLock(hec.map.MapGlyph glyph){
		return true;
	}

	// This method can be used if you want to display a message
	// in the status bar of the Client Window.  You might want to give
	// the user a message if they don't have a lock on a particular
	// glyph.
	public void notify(String message){
		System.out.println("notify:" + message);
	}

	public void setClientTimeZone(TimeZone tz)
	{
	}

	/**
	 * Lets the user choose which of this mode's scripts are shown on the script panel
	 * and saves the choice to the user settings.
	 */
	public void editScriptList(){
		if(ClientApp.Workspace() == null)
			return;
		if(_scriptPanel == null)
			return;

		Vector all = ClientApp.Workspace().getScriptManager().
						getScriptIdsForMode(this.toString());
		// Only scripts marked as displayed to the user are offered.
		Vector allVisibleToUser = new Vector(all.size());
		//Keep only scripts that are displayed to the user.
		for(int i =0; i< all.size();i++){
			if(((ScriptIdentifier)all.get(i)).isDisplayedToUser())
				allVisibleToUser.add(all.get(i));
		}

		Component[] components = _scriptPanel.getComponents();
		Vector current = new Vector(components.length);
		for(int j =0; j < components.length; j++){
			if(components[j] instanceof ScriptJButton){
				current.add(((ScriptJButton)components[j]).getScriptIdentifier());
			}
		}
		MoverDialog moverDialog = new MoverDialog(_frame,true, "Edit Scripts");
		moverDialog.setDescVisible(false);
		moverDialog.setSelectedListLabel("Selected Scripts");
		moverDialog.setAvailableListLabel("Available Scripts");
		moverDialog.setData(allVisibleToUser, current);
		moverDialog.setVisible(true);
		// Cancelling leaves both the panel and the saved list unchanged.
		if(moverDialog.isCanceled())
			return;
		Vector scripts = moverDialog.getSelectedObjectsVector();
		_scriptPanel.setScriptIdentifiers(scripts);
		_frame.repaint();

		//Save script list to disk.
		BufferedWriter bw =	PreferencesManager.getBufferedWriter(
							0,
							RMAIO.userNameToFileName(this.toString())+"Scripts");
		if(bw != null){
			try{
				AsciiSerializer serializer = new AsciiSerializer(bw);
				serializer.serializeObject(scripts);
				bw.close();
			}
			catch(Exception e){
				System.out.println("editScriptList: Error saving Script List " + e);
			}
		}
	}

	/**
	 * Loads this mode's script list from the user settings.
	 */
	protected void loadScripts(){
		if(_scriptPanel == null)
			return;
		Vector scripts = new Vector();
		//Load scripts from disk.
		BufferedReader br =	PreferencesManager.getBufferedReader(
							0,
							RMAIO.userNameToFileName(this.toString())+"Scripts");
		// With no saved list the panel is cleared; if reading fails the panel is left as it was.
		if(br != null){
			try{
				AsciiDeserializer deserializer = new AsciiDeserializer(br);
				deserializer.deserializeObject(scripts);
				br.close();
				_scriptPanel.setScriptIdentifiers(scripts);
			}
			catch(Exception e){
				System.out.println("loadScripts: Error loading Module's Script List " + e);
				try{
					br.close();
				}
				catch(Exception closeError){}
			}
		}
		else{
			_scriptPanel.setScriptIdentifiers(null);
		}
	}

	/**
	 * Shows the manager information dialog.
	 */
	public void managerInfo(){
		ManagerInfoDialog dlg = new ManagerInfoDialog(ClientApp.frame(),ClientApp.Workspace());
		dlg.setVisible(true);
	}

	/**
	 * Sets the per-module client unit system.
	 */
	public void setClientUnitSystem(int system){
	}


	/**
	 * Refreshes the mode's panels.
	 */
	public void refreshMode(){

	}

	/**
	* Allows an application module to contribute panels to the collection managed in the module options dialog.
	***/
	public DefaultJPanel[] getModuleOptionsPanels(){
		return null;
	}
}
