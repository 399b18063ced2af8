package hec.client;

import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.csinterface.WkspCallBack;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.transform.CoordinateInfo;
import hec.model.DataListContainer;
import hec.model.DataListLoader;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.msgsystem.Msg;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiWkspCallBackImpl;

import java.io.File;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Almost every method forwards to _rmiWorkspace and turns remote errors into printed messages plus
 * a null, false or "Untitled" result, so callers must check return values rather than expect
 * exceptions.
 */
public class ClientWorkspace implements FileOpener, Workspace, WkspCallBack, ManagerProxyListContainer, Modifiable {
  protected ClientApp _app;
  protected RmiWorkspace _rmiWorkspace;
  /**
   * Starts as an empty list so later calls have a list even when getManagerProxies gets nothing
   * from the server.
   */
  protected ManagerProxyList _managerVector = new ManagerProxyList();
  /**
   * Child workspace name to its ManagerProxyList, filled by loadManagerProxyList; the save methods
   * and close walk every entry.
   */
  Hashtable childManagerLists = new Hashtable();
  /**
   * MapObjects in display order; setWorkspaceMaps sends their identifiers to the server in this
   * same order.
   */
  protected Vector _mapVector = new Vector();
  /**
   * Set by map, order, extent and coordinate changes; only a successful saveWorkspace(boolean)
   * clears it.
   */
  protected transient boolean _modified = false;
  protected String lnseparator = null;
  /**
   * Cache for getCoordSys; setCoordSys and close null it so the next read goes back to the server.
   */
  protected CoordinateInfo _coordinateInfo = null;
  protected DataListContainer _dataListContainer=null;
  /**
   * Child workspace name to its RmiWorkspace; close clears it, while childManagerLists keeps its
   * entries.
   */
  protected Hashtable _childWorkspaces = new Hashtable();
  protected ScriptManager _scriptManager;
  /**
   * Integer.MIN_VALUE here and in gmtOffsetCache means "not fetched yet or the fetch failed", so
   * the next call asks the server again.
   */
  private transient int unitSystemCache = Integer.MIN_VALUE;
  private transient int gmtOffsetCache = Integer.MIN_VALUE;
  /**
   * {0} becomes the sign and {1} the hour count padded to two digits, giving names such as
   * GMT-08:00.
   */
  String gmtOffsetPattern = "GMT{0}{1}:00";
  /**
   * Stays null when the callback object cannot be created; setCallback then fails and prints an
   * error for each workspace.
   */
  private RemoteWrapper callBackWrapper;
  /**
   * These three caches are filled on first success and never cleared in this class.
   */
  private String workspacePathCache;
  private String workspaceNameCache;
  private String titleNameCache;

  /**
   * The steps run in a fixed order: managers, maps, script manager, data list container, then the
   * callback. Each timing line measures only the step just before it.
   */
  public ClientWorkspace( ClientApp app, RmiWorkspace rmiworkspace) {
    boolean showLoadTime=Logger.canDebug("WatershedLoadTime");
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) start ");
    }
    // close sets this tooltip back to null.
    if(ClientApp.frame() != null){
    	ClientApp.frame().getMapPanel().viewport().setToolTipText("");
    }
    _app = app;
    _rmiWorkspace = rmiworkspace;
    if(showLoadTime){
      System.out.println("LOAD:(CLientWorkspace)getting ManagerProxies...");
    }
    long start= System.currentTimeMillis();
    // Map loading below opens files through getWorkspacePath, so it can run only after
    // _rmiWorkspace is assigned.
    getManagerProxies();
    long managersDone = System.currentTimeMillis();
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) getting ManagerProxies took:"+(managersDone - start)+"ms");
    }
    getWorkspaceMaps();
    long mapsDone = System.currentTimeMillis();
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) getting MapIdentifiers took:"+(mapsDone-managersDone)+"ms");
    }
    _scriptManager = new ScriptManagerImpl(this);
    long scriptDone = System.currentTimeMillis();
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) creating ScriptManager took:"+(scriptDone-mapsDone)+"ms");
    }
    
    setupDataListContainer();
    long dataListDone = System.currentTimeMillis();
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) setting up dataListContainer took:"+(dataListDone-scriptDone)+"ms");
    }
    initCallBack();
    long callbackDone = System.currentTimeMillis();
    if(showLoadTime){
      System.out.println("LOAD:(ClientWorkspace) init callback took:"+(callbackDone-dataListDone)+"ms");
    }
  }
  
  /**
   * If the callback object cannot be created, the method returns before anything is registered and
   * callBackWrapper stays null.
   */
  protected void initCallBack() {
    RmiWkspCallBackImpl obj=null;
    try {
      obj = new RmiWkspCallBackImpl(this);
    }catch(RemoteException e){
      System.out.println("initCallBack:failed to create RmiWkspCallBackImpl "+e);
    }
    if(obj == null){
      return;
    }
    // make the Callback reference remote so it can
    // be passed to the server side Workspace
    callBackWrapper = obj.getRemoteReference();
    // The callback object is exported only in a networked session; the wrapper is registered
    // either way.
    if(ClientApp.app().networked){
      obj.exportServer();
    }
    // Only the main workspace is registered here; getChildWorkspace registers each child with the
    // same wrapper when it is first fetched.
    setCallback(callBackWrapper, _rmiWorkspace);
  }

  public int getUnitSystem() {
	// A value the server returns as Integer.MIN_VALUE cannot be told apart from "not fetched" and
	// is asked for again on every call.
	if(unitSystemCache != Integer.MIN_VALUE){
		return unitSystemCache;
	}
    try {
      unitSystemCache = _rmiWorkspace.getUnitSystem();
    } catch(Exception e) {
      System.out.println("ERROR: <ClientWorkspace.getUnitSystem()> Remote Exception occurred when getting the current Unit System!");
      System.out.println(e.getMessage());    
    }
    return unitSystemCache;
  }

  /**
   * Cached like getUnitSystem(). Failure returns Integer.MIN_VALUE, and getWatershedTimeZone()
   * then gives the default time zone.
   */
  public int getGmtOffset() {
	if(gmtOffsetCache != Integer.MIN_VALUE){
		return gmtOffsetCache;
	}
    try {
      gmtOffsetCache = _rmiWorkspace.getGmtOffset();
    } catch(Exception e) {
      System.out.println("ERROR: <ClientWorkspace.getGmtOffset()> Remote Exception occurred when getting the current GMT Offset!");
      System.out.println(e.getMessage());    	
    }
    return gmtOffsetCache;
  }
  
  /**
   * Asks the server for its data list container, lets the app wrap it, points it back at this
   * workspace and installs it as the global container of DataListLoader. On any failure
   * _dataListContainer stays null, and saving, closing and child data list merging then skip it.
   */
  private void setupDataListContainer(){
    try{
      RmiDataListContainer rmiDlc = _rmiWorkspace.getDataList();
      if(rmiDlc!=null){
        _dataListContainer = _app.getDataListContainer(rmiDlc);
        _dataListContainer.setContainer(this);
        DataListLoader.setDataListContainer(_dataListContainer);
      }else{
        System.out.println("ClientWorkspace: failed to get DataListContainer from "+_rmiWorkspace);
      }
    }catch(Exception e){
      System.out.println("ClientWorkspace: failed to get RmiDataListContainer  "+e);
    }
  }

  /**
   * Tears down in order: map panel and cached coordinates, data lists, maps, the stream alignment
   * glyph and drawing attributes, then the remote side, and last the script manager.
   */
  public void close() {
    if(ClientApp.frame() != null){
    	ClientApp.frame().getMapPanel().viewport().setToolTipText(null);
    }
    _coordinateInfo=null;
    if(_dataListContainer!=null){
      _dataListContainer.workspaceClosing();
    }

    // Each MapObject is unloaded, but the vector keeps its entries.
    for(int i=0;i<_mapVector.size();i++){
      ((MapObject)_mapVector.elementAt(i)).unload();
    }
    if(ClientApp.frame() != null){
      MapGlyph saGlyph = ClientApp.frame().getMapPanel().findGlyphOfClass(
                         StreamAlignmentGlyph.class.getName());
      if(saGlyph != null){
        saGlyph.close();
      }
    }

    ModeDrawingAttributeSet.workspaceClosing();

    // Child manager lists are closed before the callback is removed and before the main remote
    // workspace is closed for the current user.
    if(_rmiWorkspace != null) {
      Enumeration keys = childManagerLists.elements();
      while(keys.hasMoreElements()){
        ((ManagerProxyList)keys.nextElement()).closeWorkspace();
      }

      try {
        if(callBackWrapper != null) _rmiWorkspace.removeCallBack( (RmiWkspCallBack)callBackWrapper.getRemote());
      } catch(RemoteException e) {
        System.out.println("close: Error removing callback from RmiWorkspace "+e);
      }

      try {
        _rmiWorkspace.closeWorkspace(_app.getUser());
      } catch(RemoteException e) {
        System.out.println("Error closing Workspace from data interface  " + e);
        e.printStackTrace();
      }
    }
    _childWorkspaces.clear();
    if(_scriptManager != null){
      _scriptManager.close();
    }
    // A fresh script manager bound to this workspace replaces the closed one, so getScriptManager
    // still returns an instance after close.
    _scriptManager=new ScriptManagerImpl(this);
  }

  /**
   * Delegates the save prompt to the frame; with no frame nothing is asked and closing may go
   * ahead.
   */
  public boolean checkAndSaveChanges() {
    if(ClientApp.frame() != null){
      return ClientApp.frame().workspaceClosing();
    }else{
      return true;
    }
  }

  public RmiWorkspace getData() {
    return _rmiWorkspace;
  }

  public List getMaps() {
      return Collections.unmodifiableList(_mapVector);
  }
  
   /**
    * Only a non-null result is cached; a null path or a remote error leaves the cache null and the
    * server is asked again next time. saveManager, openFile, createFile and openCachedFileID treat
    * a null path as "never saved" and save before retrying.
    */
   @Override
   public String getWorkspacePath() {
	RmiWorkspace rmiWksp = _rmiWorkspace;
	if(rmiWksp ==null){
		return null;
	}
    if(workspacePathCache == null){
      try {
    	  workspacePathCache = rmiWksp.getWorkspacePath();
      }catch(Exception e){
        System.out.println("Local Workspace unable to get Remote Workspace path "+e);
      }
    }
    return workspacePathCache;
  }
  
	/**
	 * Null, empty or any-case "main" selects the main workspace; any other name goes through
	 * getChildWorkspace, which may fetch and register that child. Returns null when no workspace
	 * is found or the remote call fails.
	 */
	public String getWorkspaceConfigFile(String childWorkspace){
		String wkspFile =null;
		RmiWorkspace wksp=null;
		if(childWorkspace == null || childWorkspace.length()==0 || childWorkspace.equalsIgnoreCase("main")){
			wksp = _rmiWorkspace;
		}else {
			wksp = getChildWorkspace(childWorkspace);
		}
		try{
			if (wksp == null)return null;
			wkspFile=wksp.getWorkspaceFile();
		}catch(RemoteException ex){
			System.out.println("getWorkspaceConfigFile: error getting config file "+ex);
		}
		return wkspFile;
	}

  

  /**
   * Saves modified managers in the main list and in every loaded child list. The data list
   * container is then saved in full, whatever its state.
   */
  public void saveAllModifiedManagers() {
    //special because this needs to know if the manager is modified or not.
    _managerVector.saveAllModifiedManagers(_app.getUser());
    Enumeration keys = childManagerLists.elements();
    while(keys.hasMoreElements()){
      ((ManagerProxyList)keys.nextElement()).saveAllModifiedManagers(_app.getUser());
    }
    if(_dataListContainer != null){
      _dataListContainer.saveAll(_app.getUser());
    }
  }

  /**
   * Same path as saveAllModifiedManagers, but every manager is saved whether modified or not.
   */
  public void saveAllManagers() {
    _managerVector.saveAllManagers(_app.getUser());
    Enumeration keys = childManagerLists.elements();
    while(keys.hasMoreElements()){
      ((ManagerProxyList)keys.nextElement()).saveAllManagers(_app.getUser());
    }
    if(_dataListContainer != null){
      _dataListContainer.saveAll(_app.getUser());
    }
  }

  /**
   * Unlike saveWorkspace, this saves no managers, shows no wait cursor and leaves the modified
   * flag as it is.
   */
  public boolean saveWorkspaceOnExit() {
    if(_rmiWorkspace == null) {
      return false;
    }
    try {
      if(isModified()) {
        this.setWorkspaceMaps();
      }
      _rmiWorkspace.saveWorkspace(_app.getUser());
    } catch(RemoteException e) {
      System.out.println("Error with saving in Save Workspace on Exit " + e);
      return false;
    }
    return true;
  }

  public boolean saveWorkspace() {

    return saveWorkspace(true);

  }

  /**
   * true saves every manager and false only the modified ones, before the workspace file itself is
   * saved. The map list is pushed only when the modified flag is set, because map changes are what
   * set it. The flag is cleared only after the remote save succeeds, and the cursor is restored in
   * the finally block on every path.
   */
  public boolean saveWorkspace(boolean saveAllDataSetManagers) {

    if(_rmiWorkspace == null) {
      return false;
    }

    HecClientFrame hcf = ClientApp.frame();
    if(hcf != null){
      hcf.setWaitCursor();
    }

    if(saveAllDataSetManagers){
      this.saveAllManagers();
    }else{
      this.saveAllModifiedManagers();
    }
    try {
      if(isModified()) {
        this.setWorkspaceMaps();
      }
      _rmiWorkspace.saveWorkspace(_app.getUser());
      setModified(false);
    } catch(RemoteException e) {
      System.out.println("Error with saving in Save As Workspace  " + e);
      return false;
    } finally{
      if(hcf != null){
        hcf.setDefaultCursor();
      }
    }
    return true;
  }

  /**
   * Cached lists are returned as they are; otherwise loadManagerProxyList fetches one. A name of
   * "main" is not special here and resolves through getChildWorkspace to the main remote
   * workspace.
   */
  @Override
  public ManagerProxyList getManagerProxyList(String listName) {
    ManagerProxyList mpl=null;
    mpl = (ManagerProxyList)	childManagerLists.get(listName);
    if(mpl != null){
      return mpl;
    }
    return loadManagerProxyList(listName);
  }

  /**
   * Each proxy is pointed back at its list, and the list is cached under listName only after all
   * that succeeds. An unknown child name or a null list ends in the catch: null is returned and
   * nothing is cached.
   */
  public ManagerProxyList loadManagerProxyList(String listName){
    ManagerProxyList mpl=null;
    RmiWorkspace rmiWksp = getChildWorkspace(listName);
    try {
      mpl = rmiWksp.getManagers();
      mpl.setManagerProxyListContainer(this);
      if(mpl!=null){
        for(int i=0;i<mpl.size();++i){
          ManagerProxy proxy = (ManagerProxy)mpl.get(i);
          if(proxy != null){
            proxy.setProxyList(mpl);
          }
        }
        childManagerLists.put(listName,mpl);
      }
    } catch(Exception e) {
      System.out.println("loadManagerProxyList:Error getting manager list from childworkspace "+listName);
    }
    return mpl;
  }

  /**
   * Returns null when there is no main workspace or no name. "" and "main" (case-sensitive) give
   * the main workspace, and other names come from _childWorkspaces when present. For example, the
   * first call for a child name fetches it, registers the callback, caches it and merges its data
   * lists tagged with that name, while a second call is only a table lookup.
   */
  public RmiWorkspace getChildWorkspace(String workspaceName){
    if(_rmiWorkspace == null || workspaceName == null) return null;
    RmiWorkspace rmiChileWksp = null;
    if(workspaceName.equals("") || workspaceName.equals("main")){ //asking for main workspace
      return _rmiWorkspace;
    }
    rmiChileWksp = (RmiWorkspace)_childWorkspaces.get(workspaceName);
    if (rmiChileWksp != null){
      return rmiChileWksp;
    }
    try{
      rmiChileWksp = _rmiWorkspace.getChildWorkspace(workspaceName);
      if(rmiChileWksp == null){
        System.out.println("getChildWorkspace: failed to get child workspace for "+workspaceName);
        return null;
      }
      setCallback(callBackWrapper, rmiChileWksp);
      // The child is cached before its data lists are merged, so a failure in the merge still
      // returns the workspace and keeps it cached.
      _childWorkspaces.put(workspaceName,rmiChileWksp);

      //add child workspace's DataLists into current container
      RmiDataListContainer dlc = rmiChileWksp.getDataList();
      if(dlc != null && _dataListContainer != null){
          _dataListContainer.addDataLists(dlc.getDataLists(), workspaceName);
      }
    }catch(Exception e){
      System.out.println("Error getting childworkspace "+workspaceName+" "+e);
      e.printStackTrace();
    }
    return rmiChileWksp;
  }

  public Manager openManager(String identifierString) {
    return _managerVector.openManager(identifierString);
  }

  /**
   * Null or "main" uses the main list directly; other names may load and cache a child list first.
   */
  public Manager openManager(String listName, String identifierString){
    if(listName == null || listName.equals("main")){
      return openManager(identifierString);
    }
    ManagerProxyList mpl=getManagerProxyList(listName);
    if(mpl == null ) return null;
    return mpl.openManager(identifierString);
  }


  /**
   * Does nothing when the named list cannot be found or loaded.
   */
  @Override
  public void unloadManager(String listName,Identifier identifier) {
    ManagerProxyList mpl = getManagerProxyList(listName);
    if(mpl == null) return;
    mpl.unloadManager(identifier);
  }

  /**
   * A workspace that was never saved is saved first, with every manager, so it gets a path. If it
   * still has none, or the named list is missing, false is returned without saving.
   */
  @Override
  public boolean saveManager(String listName,Manager mgr) {
    if(mgr == null) return false;
    if(getWorkspacePath() == null) {
      saveWorkspace();
      if(getWorkspacePath() == null) {
        System.out.println("ClientWorkspace.saveManager: no workspace path to save " + listName + " model manager " + mgr.getName());
        return false;
      }
    }
    ManagerProxyList mpl=getManagerProxyList(listName);
    if(mpl == null) {
      System.out.println("ClientWorkspace.saveManager: failed to find ProxyList "+listName);
      return false;
    }
    return mpl.saveManager(_app.getUser(), mgr);
  }


  /**
   * Null, not an empty vector, when the named list cannot be loaded.
   */
  public Vector getManagerIDList(String listName, String mgrType) {
    ManagerProxyList mpl = getManagerProxyList(listName);
    if(mpl == null){
      return null;
    }
    return mpl.getManagerIDList(mgrType);
  }

  /**
   * "Untitled" is returned but not cached when there is no remote workspace or the call fails, so
   * a later call tries again.
   */
  public String getName() {
    if(workspaceNameCache == null){
    if(_rmiWorkspace==null){return "Untitled";}
      try{
        workspaceNameCache = _rmiWorkspace.getName();
      }catch(Exception e){
        System.out.println("getName: Error accessing rmi workspace "+e);
        return "Untitled";
      }
    }
    return workspaceNameCache;
  }
  
	@Override
	public String getTitleName() {
		if(titleNameCache == null){
	    if(_rmiWorkspace==null){return "Untitled";}
	      try{
	        titleNameCache = _rmiWorkspace.getTitleName();
	      }catch(Exception e){
	        System.out.println("getTitleName:Error accessing rmi workspace"+ e);
	        return "Untitled";
	      }
	    }
		
		return titleNameCache;
	}

  /**
   * Lists the local file system, not the server. A null extension means no filter, and otherwise
   * the extension is used as a wildcard pattern. A path that is not a directory, or a listing that
   * returns null, gives an empty vector. For example, dirName "maps" with file "a.shp" gives an
   * Identifier for path "maps/a.shp" named "a.shp", with size, time, read-only and hidden flags
   * taken from the file.
   */
  public Vector getLocalFileIDList(String dirName, String extension) {
    WildCardFileFilter wcf=null;
    if(extension != null) {
      wcf = new WildCardFileFilter(extension);
    }
    Vector localIDs = new Vector();
    File subDir = new File(dirName);
    if(subDir == null) {
      return localIDs;
    }
    File file;
    String[] fileNames=null;

    if(subDir.isDirectory()) {
      String[] files=null;
      if(wcf == null) {
        files = subDir.list();
      } else{
        files = subDir.list(wcf);
      }
      if(files == null) {
        return localIDs;
      }
      for(int i = 0; i < files.length; i++) {
        // Paths are joined with "/" whatever the platform separator is.
        String filePath = dirName + "/" + files[i];
        Identifier id = new Identifier(filePath);
        id.setName(files[i]);
        file = new File(filePath);
        id._directory = file.isDirectory();
        id.setLength(file.length());
        id.setLastModified(file.lastModified());
        id.setReadOnly(!file.canWrite());
        id.setHidden(file.isHidden());
        localIDs.addElement(id);
        id = null;
      }
      return localIDs;
    } else {
      return localIDs;
    }
  }

  @Override
  public List getFileList(String startPath, String title){
	return _app.getFileList(startPath,title);
  }

  @Override
  public List getDriveList(){
	return _app.getDriveList();
  }
  
  /**
   * Any exception, including a missing remote workspace, gives null, so null means failure while
   * an empty list means no files. The server's result must be a Vector for the cast to succeed.
   */
  public Vector getRemoteFileIDList(String dirName, String extension) {
    RmiWorkspace rmiwksp = _rmiWorkspace;
    List remoteFileList=null;
    try {
      remoteFileList =  rmiwksp.getRemoteFileIDList(_app.getUser(),dirName, extension);
    } catch(Exception e) {
      return null;
    }
    return (Vector)remoteFileList;
  }

  /**
   * Copies mapID but swaps in the opened or cached base identifier, keeping the path of the
   * requested map rather than that of the opened file.
   */
  public MapIdentifier openCachedMapFileID(MapIdentifier mapID) {
    Identifier baseID=this.openCachedFileID(mapID);
    MapIdentifier cachedMapID=new MapIdentifier(mapID);
    cachedMapID.setIdentifier(baseID);
    cachedMapID.setPath(mapID.getPath());
    return cachedMapID;
  }

  /**
   * Returns the input unchanged whenever it cannot do better: null input, still no path after the
   * app saves the workspace, or a remote open that yields no file. A file that is already local
   * skips the server. The result is a cached copy only when caching is enabled and the path lies
   * under the app start directory.
   */
  public Identifier openCachedFileID(Identifier fileID) {
    if(fileID == null) { return fileID;}
    if(getWorkspacePath() == null) {
      ClientApp.app().saveWorkspace();
      if(getWorkspacePath() == null) { return fileID;}
    }
    Identifier remoteFileID = fileID;
    if(fileID.getFile() == null) {//if it isn't local then get it from server
      remoteFileID = openRemoteFileID(fileID);
    }
    if(remoteFileID == null || remoteFileID.getFile() == null) {
      System.out.println("openCachedFileID: failed to open Remote File "+fileID.getPath());
      return fileID;
    }else {
      if(ClientApp.app().isCachingEnabled() && fileID.getPath().startsWith(ClientApp.app().getAppStartDir()) ) {
        return ClientApp.app().openCachedFile(remoteFileID, false);
      } else {
        return remoteFileID;
      }
    }
  }

  /**
   * Passes false, so a chain such as openFile(id, true), then openCachedFileID, then
   * openRemoteFileID, then openFile(id, false) ends at the server call and does not loop.
   */
  public Identifier openRemoteFileID(Identifier fileID) {
    return openFile(fileID, false);
  }

  @Override
  public Identifier openFile(Identifier fileID, boolean cachedFile) {

    if(cachedFile) {
      return openCachedFileID(fileID);
    }
    if(getWorkspacePath() == null) {
      ClientApp.app().saveWorkspace();
      if(getWorkspacePath() == null) { return null; }
    }
    Identifier remoteFileID = null;
    RmiWorkspace rmiwksp=_rmiWorkspace;
    try {
      remoteFileID = rmiwksp.openFile(_app.getUser(), fileID);
    } catch(RemoteException e) {
      System.out.println("Error Getting Remote File Identifier  " + e);
      e.printStackTrace();
    }
    return remoteFileID;
  }

  public Identifier newRemoteFileID(Identifier fileID) {
    return createFile(fileID);
  }

  @Override
  public Identifier createFile(Identifier fileID) {

    if(getWorkspacePath() == null) {
      ClientApp.app().saveWorkspace();
      if(getWorkspacePath() == null) { return null; }
    }
    Identifier remoteFileID = null;
    RmiWorkspace rmiwksp=_rmiWorkspace;
    try {
      remoteFileID = rmiwksp.newFile(_app.getUser(), fileID);
    } catch(RemoteException e) {
      System.out.println("createFile:Error Getting Remote File Identifier  " + e);
      e.printStackTrace();
    }
    return remoteFileID;
  }

  /**
   * The trimmed name goes through RMAIO.userNameToFileName for the file part, while the Identifier
   * keeps the name as given. A missing leading dot is added, and an empty extension becomes ".".
   * For example, directory "basin", name "Main Basin" and extension "basin" give workspacePath +
   * "/basin/" + the converted name + ".basin".
   */
  public Identifier getManagerIdentifier(String directory, String className, String name, String extension) {
    Identifier mgrIdentifier = null;
    String mgrName = RMAIO.userNameToFileName(name.trim());
    String mgrFileName = null;
    String fs = "/";
    if(extension.length() == 0 || extension.charAt(0) != '.') {
      extension = "." + extension;
    }
    mgrFileName = getWorkspacePath() + fs + directory + fs + mgrName + extension;
    mgrIdentifier = new Identifier(mgrFileName );
    mgrIdentifier.setName(name);
    mgrIdentifier.setClassName(className);
    return mgrIdentifier;
  }

  /**
   * Replaces _managerVector with the server's list and points each proxy back at it. If the remote
   * call throws or returns no list, the empty list from the field initializer stays in place.
   */
  public void getManagerProxies() {

    ManagerProxyList mpl = null;
    RmiWorkspace rmiwksp =_rmiWorkspace;
    if((rmiwksp != null) && (_rmiWorkspace != null)) {
      try {
        mpl = rmiwksp.getManagers();
        if(mpl != null){
          _managerVector = mpl;
          for(int i=0; i<mpl.size();++i){
            ManagerProxy proxy = (ManagerProxy)mpl.elementAt(i);
            if(proxy != null){
              proxy.setProxyList(mpl);
            }
          }
        }
      } catch(Exception e) {
        System.out.println("ClientWorkspace failed to get manager proxy list! " + e);
      }
    }
    // Runs whether or not the server returned a list, so even the empty initial list knows its
    // container.
    _managerVector.setManagerProxyListContainer(this);
  }

  /**
   * The vector is emptied first. If the server cannot be reached or returns no list, the workspace
   * ends up with no maps.
   */
  public void getWorkspaceMaps() {
    _mapVector.removeAllElements();
    _app.printStatus("Retrieving Map Information...");
    Vector mapIdentifiers = null;
    RmiWorkspace rmiworkspace = _rmiWorkspace;
    try {
      mapIdentifiers = rmiworkspace.getMaps();
    } catch(RemoteException e) {
      System.out.println("Error getting Workspace's list of Maps  " + e);
      e.printStackTrace();
    }
    if(mapIdentifiers == null){
      return;
    }
    boolean loadMapLog = Logger.canDebug("maps");
    if(loadMapLog){
      System.out.println("getWorkspaceMaps:got "+mapIdentifiers.size()+" maps to load");
    }
    for(int i = 0; i < mapIdentifiers.size(); i++) {
      MapObject map=null;
      MapIdentifier mapID = (MapIdentifier)mapIdentifiers.elementAt(i);
      // Each identifier is opened through openCachedMapFileID before the factory builds a
      // MapObject. A null result is skipped, so the vector can hold fewer maps than the server
      // listed.
      map = MapObjectFactory.newMapObject(this,openCachedMapFileID(mapID));
      if(map != null) {
        _mapVector.addElement(map);
      }
    }
    if(loadMapLog){
      System.out.println("getWorkspaceMaps:loaded "+_mapVector.size()+" maps");
    }
  }

  /**
   * Sends the identifiers of the current maps in vector order, skipping null maps and null
   * identifiers. Failure is only printed and does not change the modified flag.
   */
  public void setWorkspaceMaps() {
      Vector mapIDs = new Vector( _mapVector.size() );
      for(int i=0; i<_mapVector.size(); i++) {
          MapObject mapObj = (MapObject)_mapVector.get( i );
          if( mapObj != null  &&  mapObj.getMapIdentifier() != null )
              mapIDs.add( mapObj.getMapIdentifier() );
      }
      
      try {
          _rmiWorkspace.setMaps( _app.getUser(), mapIDs );
      } catch(Exception e) {
          System.out.println("Error setting Workspace's list of maps.  " + e);
      }
  }

  /**
   * A map that findMap already matches is refused with a message box. The MapObject is built
   * first, then the server is told, and only then is the map appended locally and the workspace
   * marked modified. A failed build or remote call leaves _mapVector unchanged.
   */
  @Override
  public boolean addMap(MapIdentifier mapID) {
    if(mapID == null) { return false;}
    if(this.findMap(mapID) != null) {
      Msg msg = new Msg("Map " + mapID.toString() + " is already loaded.");
      ClientApp.app().errMsgBox(msg);
      return false;
    }
    try {
      mapID.setMapShown(true);
      MapObject map = MapObjectFactory.newMapObject(this,openCachedMapFileID(mapID));
      if(map == null) {return false;}
      if(_rmiWorkspace == null){return false;}
      mapID.setModifiedTime(System.currentTimeMillis());
      _rmiWorkspace.addMap(_app.getUser(), mapID);
      _mapVector.addElement(map);
      setModified(true);
      return true;
    } catch(Exception e) {
      System.out.println("Error adding map " + mapID + ".  " + e);
      return false;
    }
  }

  /**
   *
   * removes the map from the workspace
   * @param mapID MapIdentifier
   * @return boolean
   */
  @Override
  public boolean removeMap(MapIdentifier mapID) {
    // The match uses findMap, and so mapIdentifierEquals, not the identity of the given object.
    // The map is unloaded before the server removal and the local removal.
    if(mapID == null) { return false;}
    try {
      MapObject mapObj = findMap(mapID);
      if(mapObj == null) {return false;}
      mapObj.unload();
      _rmiWorkspace.removeMap(_app.getUser(), mapID);
      _mapVector.remove(mapObj);
      setModified(true);
      return true;
    } catch(Exception e) {
      System.out.println("Error removing map " + mapID + ".  " + e);
      return false;
    }
  }

  /**
   * @param mapList List
   * @return boolean
   */
  @Override
  public boolean setMapOrder(List mapList) {
	  // False means nothing changed: either the sizes differ or every position already matches.
	  // For example, with maps [A,B,C] and a list [A,C,B], the first mismatch is at index 1, so
	  // the vector is rebuilt as [A,C,B], sent to the server and flagged modified.
	  if(mapList.size() != _mapVector.size())return false;
	  boolean foundOutofOrder=false;
	  for(int i=0;i<_mapVector.size();i++){
		MapObject mobj=(MapObject)_mapVector.get(i);
		MapIdentifier mapID = mobj.getMapIdentifier();
		if(!((MapIdentifier)mapList.get(i)).equals(mapID)){
			//at this point we know there is at least ONE that is out of order. so lets just change the vector
			// and not check anymore.
			foundOutofOrder=true;
			break;// this is all we needed to figure out. 
		}
	  }
	  if(!foundOutofOrder) return false; //it looks like all the maps are in the same order so no change.

	  // Entries that are not MapIdentifiers, or that findMap cannot match, are dropped, so the
	  // rebuilt vector can end up shorter than before.
	  Vector listOfMapObjs = new Vector(_mapVector.size()); 
	  for(int i=0;i<mapList.size();i++){
		  Object o = mapList.get(i);
		  if(o instanceof MapIdentifier){
			  MapObject mobj = findMap((MapIdentifier)o);
			  if(mobj != null)listOfMapObjs.add(mobj);
		  }
		  
	  }
	 _mapVector.clear();
	 _mapVector.addAll(listOfMapObjs);
	 setWorkspaceMaps();
     setModified(true);
     return true;
  }
  
  /**
   * Returns null after an RMI error.
   */
  public List getManagerOrder(){
	  try{
	    return _rmiWorkspace.getManagerOrder();
	  }catch(RemoteException ex){
		  System.out.println("getManagerOrder: RMI error getting manager order list from RmiWorkspace "+ex);
	  }
	  return null;
  }

  /**
   * Marks the workspace modified only when the server reports success. RMI errors give false.
   */
  @Override
  public boolean setManagerOrder(List orderedListOfTypes){
	boolean success=false;
	try{
		success = _rmiWorkspace.setManagerOrder(ClientApp.app().getUser(), orderedListOfTypes);
		if(success)setModified(true);
	}catch(RemoteException ex){
		System.out.println("setManagerOrder: RMI error setting manager order list on RmiWorkspace "+ex);
	}
      return success;
    
  }
  
  /**
   * False covers both a server refusal and an RMI error; only success sets the modified flag.
   */
  @Override
  public boolean setExtents(WorldRect rect) {
    try {
      if(_rmiWorkspace.setExtents(_app.getUser(), rect)) {
        setModified(true);
        return true;
      }
      System.out.println("Failed to update Extents");
    } catch(RemoteException e) {
      System.out.println("Error setting the Extents on ClientWorkspace  " + e);
      e.printStackTrace();
    }
    return false;
  }
  
  @Override
  public boolean setCoordSys(CoordinateInfo coordInfo) {
    // The cache is cleared before the remote call, so the next getCoordSys refetches even if this
    // set fails.
    _coordinateInfo=null;
    try {
      if(_rmiWorkspace.setCoordSys(_app.getUser(), coordInfo)) {
        setModified(true);
        return true;
      }
      System.out.println("Failed to udpate Coordinate System Information");
    } catch(RemoteException e) {
      System.out.println("Error setting the Coord System on ClientWorkspace  " + e);
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Same success and failure handling as setExtents, for the grow-to-extents flag.
   */
  @Override
  public boolean setGrowToExtents(boolean growExt) {
    try {
      if(_rmiWorkspace.setGrowToExtents(_app.getUser(), growExt)) {
        setModified(true);
        return true;
      }
      System.out.println("Failed to set grow to extents flag");
    } catch(RemoteException e) {
      System.out.println("Error setting the GrowToExtents Flag on ClientWorkspace  " + e);
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Not cached, unlike getCoordSys: every call goes to the server, and any exception gives null.
   */
  @Override
  public WorldRect getExtents() {
    WorldRect worldRect=null;
    try {
      worldRect = _rmiWorkspace.getExtents();
    } catch(Exception e) {
      return null;
    }
    return worldRect;
  }

  @Override
  public CoordinateInfo getCoordSys() {
    // A null from the server is not remembered, so the next call asks again.
    if(_coordinateInfo != null){
      return _coordinateInfo;
    }
    try {
        _coordinateInfo = _rmiWorkspace.getCoordSys();
        return _coordinateInfo;
      } catch(Exception e) {
          System.out.println("getCoordSys:Error retrieving CoordinateInfo "+e);
          return null;
      }
  }

  /**
   * An error returns false, the same as a real false from the server.
   */
  @Override
  public boolean getGrowToExtents() {
      boolean growToExtents=false;
      try {
        growToExtents = _rmiWorkspace.getGrowToExtents();
      } catch(Exception e) {
          return false;
      }
      return growToExtents;
  }

  @Override
  public boolean isModified() {
    return _modified;
  }

  @Override
  public void setModified(boolean trueOfFalse) {
    _modified = trueOfFalse;
  }

  /**
   * The path is computed against getWorkspacePath, which may itself be null for an unsaved
   * workspace.
   */
  public String getRelativePath(String fullPathName){
    String relPath = RMAIO.getRelativePath(getWorkspacePath(),fullPathName);
    return relPath;
  }

  public DataListContainer getDataListContainer(){
    return _dataListContainer;
  }

  /**
   * Builds a fixed-offset zone in whole hours, falling back to the JVM default when the offset is
   * unknown. For example, offset -8 gives the args "-" and "08", the name "GMT-08:00" and a raw
   * offset of -8*60*60*1000 = -28800000 ms. Offset 10 passes the Integer 10 and gives "GMT+10:00",
   * and offset 0 gives "GMT+00:00".
   */
  public TimeZone getWatershedTimeZone(){
	int watershedGmtOffset= this.getGmtOffset();
	if(watershedGmtOffset == Integer.MIN_VALUE){
		return TimeZone.getDefault();
	}
	Object[] args = {watershedGmtOffset<0?"-":"+",Integer.toString(Math.abs(watershedGmtOffset)).length()>1?new Integer(Math.abs(watershedGmtOffset)):"0"+Math.abs(watershedGmtOffset)};

	SimpleTimeZone tz= new SimpleTimeZone(watershedGmtOffset*60*60*1000,MessageFormat.format(gmtOffsetPattern,args));
	return tz;
  }

  public ScriptManager getScriptManager(){
    return _scriptManager;
  }

  /**
   * Linear scan that returns the first MapObject whose identifier matches by mapIdentifierEquals;
   * other objects in the vector are ignored.
   */
  protected MapObject findMap(MapIdentifier mapID) {
    MapObject mo;
    for(int nn = 0; nn < _mapVector.size(); ++nn) {
      Object o = _mapVector.get(nn);
      if(o instanceof MapObject){
          mo = (MapObject)o;
          if(mo.mapIdentifierEquals(mapID)) {
              return mo;
          }
      }
    }
    return null;
  }

  /**
   * Errors are printed, not thrown, so a failed registration does not stop the constructor or the
   * lookup of a child workspace.
   */
  protected void setCallback(RemoteWrapper wrapper, RmiWorkspace workspace){
      try {
          workspace.addCallBack((RmiWkspCallBack)wrapper.getRemote());
      }catch(Exception e){
          System.out.println("Error adding callback to RmiWorkspace "+e);
          e.printStackTrace();
      }      
  }
        
  /**
   * Goes through the app's remote file manager rather than the workspace; an RMI error gives
   * false.
   */
  @Override
  public boolean unlockFile(Identifier fileID, FileLock fileLock) {
    try {
      return ((RmiFileManager) _app.getFileManager().getRemote()).unlockFile(fileID, fileLock);
    } catch(RemoteException e) {
      System.out.println("unlockFile: RMI Error unlocking "+fileID.getPath()+" Error:"+e);
      return false;
    }
  }

  /**
   * Same route and error handling as unlockFile.
   */
  @Override
  public boolean lockFile(Identifier fileID, FileLock fileLock) {
    try {
      return ((RmiFileManager) _app.getFileManager().getRemote()).lockFile(fileID, fileLock);
    } catch(RemoteException e) {
      System.out.println("lockFile: RMI Error unlocking "+fileID.getPath()+" Error:"+e);
      return false;
    }
  }
  
  /**
   * Returns the workspace path, which can be null before the first save.
   */
  @Override
  public String toString(){
      return getWorkspacePath();
  }
}
