package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.dataTable.TimeSeriesDataModel;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotDefaults;
import hec.io.Console;
import hec.io.FileLock;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.HecOutputStream;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;
import hec.lang.WorkspaceExistsException;
import hec.model.DataListContainer;
import hec.model.DefaultDataListContainer;
import hec.model.HecDataTypeFactory;
import hec.model.PreferencesManager;
import hec.model.WatershedLocation;
import hec.msgsystem.MessageHandle;
import hec.msgsystem.Msg;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.security.UserProfile;
import hec.server.RemoteWrapper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaJFrame;
import rma.rmi.Naming;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * There is one application instance (_app), and the workspace, frame and message handler are
 * static, so all callers share them. unitSystem and clientTimeZone are transient and are not
 * serialized.
 */
public class ClientApp implements Application, FileOpener,
                                  Serializable
{
  /** available cache modes */
  public static final String[] CACHE_MODES = {
      "Cached only - no network",
      "Cached with network",
      "Normal",
      "Normal - reload cache",
      "No caching"};

  /**
   * The tooltips line up by index with CACHE_MODES.
   */
  public static final String[] CACHE_TOOL_TIPS = {
       "Uses only cached watershed and data files on your PC only.  No network access will be made.",
       "Uses only cached watershed files, but updates data from network servers.",
       "Uses watershed files from the server, but will load cached files when available.",
       "Uses watershed files from the server and reloads them to local cache.",
       "No caching"};

    /**
     * A handle to the wrapper around the interface to the remote workspace file
     * manager register on the server. used by other machines needing file
     * access (copy, open, ...) to the workspace server
     */
    protected RemoteWrapper _wkspFileManager;

    /**
     * A handle to the wrapper around the interface to the remote file manager
     * register on the server. used by other machines needing file access
     * (copy, open, ...) to the watershed server
     */
    protected RemoteWrapper _fileManager;
    /** the single instance of the application */
    protected static ClientApp _app = null;
    /** currently open workspace */
    protected static ClientWorkspace _Workspace = null;
    /** main frame instance */
    protected static HecClientFrame _clientFrame = null;
    /** reference to application server */
    protected RmiApp _appServer;
    /** URL for application server */
    protected String _appServerUrl;
    /** reference to the login server */
    protected RmiLogin _loginServer;
    /** URL for login server */
    protected String _loginUrl;
    /** flag indicating whether the application is networked or using local objects */
    public  boolean networked;
    /**
     * Integer indicating the mode of operation for file caching:
     * 0 indicates local caching with no network contact
     * 1 indicates local caching with minimal network contact
     * 2 indicates normal network access with local caching
     * 3 indicates local caching, but with update from the network (file overwrite)
     * 4 indicates no caching, ie always get the files from the network.
     */
    public static int _cacheMode = 2;
    /** flag indicating standalone run (no watershed selection) */
    private boolean standalone;
    /** reference to security profile object created by ClientLogin object */
    protected UserProfile _profile;
    /** logged in user id */
    protected String _userName, _password;
    /**
     * A handle to the wrapper around the interface to the client side message
     * handler (ie the object responsible for posting error dialogs)
     */
    protected static RemoteWrapper _msgHandler = null;
    /**
     * A new wrapper replaces this on every workspace open. Progress methods do nothing until it is
     * set.
     */
    RemoteWrapper progressWrapper;
    /** port for RMI services */
    protected int _rmiPort;
    /** reference to the callback for the login server */
    protected LoginCallback _loginCallback;
    /**
     * root directory relative to which forecast file paths should be resolved -
     * used for backgrounding the forecast model run
     */
    protected String _forecastDir;
    protected String _appStartDir;
    /** directory for storing downloaded files */
    protected String _cacheDir;
    /** directory for caching the currently loaded watershed */
    protected String _cacheWatershedDir;
    /** default directory for opening from DSS */
    protected String _dssListDefaultDir;
    /** local user directory of the application */
    protected static String _localUserDir = null;
    /** true if file caching is enabled */
    protected boolean _cachingEnabled;
    /** true if the application should prompt before exiting */
    protected boolean _showConfirmOnExit;
    /**
     * flag indicating whether to try and open the last open watershed at the
     * beginning of the session.
     */
    protected boolean _openLastWatershed;
    /** the login server name as shown to the user for menu locations, etc. */
    protected String _loginServerDisplayName;
    /** Java preferences for the application        */
    protected Preferences _preferences;
    /** true if their is a windows operating system        */
    protected static boolean _isOsWindows = false;
    /**
     * The capacity of the recent-workspace list. It sizes the lists and arrays read and written
     * for it.
     */
    protected int WKSP_SAVE_NUM;
    String appTitle;
    ClientScheduler scheduler;
    boolean workspaceOpened;
    /** default unit system for this instance */
    private transient int unitSystem;
    /** default client timezone for this instance */
    private transient TimeZone clientTimeZone;
    private HECGlobalProperties globalProperties;
    private HECProperties propertiesObject;
    protected String _baseWkspDirectory;
    private static HecOutputStream outputStream = null;
    /** Console instance */
    protected static Console _console = null;
    private static boolean exitJvmAllowed = true;
    protected static boolean _noFrame = false;

  /**
   * Creates the single application instance (app()). Its global settings are global.properties in
   * the local user directory, its cache settings are Java preferences, and the unit system and
   * time zone start unset and at this computer's zone.
   * @param title the program's name, which prefixes the titles of its dialogs
   */
  public ClientApp(String title)
  {
    _app = this;
    AppDaddy.setApp(this);
    ClientAppCheck.setClientApp(true);
    // the Windows key that the progress dialog's messages use, as the plug-ins' mains set it
    if (UIManager.get("TextField.disabledBackground") == null)
      UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
    _isOsWindows = System.getProperty("os.name").toLowerCase().startsWith("windows");
    appTitle = title == null || title.length() == 0 ? "" : title + " - ";
    unitSystem = Integer.MIN_VALUE;
    clientTimeZone = TimeZone.getDefault();
    WKSP_SAVE_NUM = 4;
    _baseWkspDirectory = "/base";
    _fileManager = new RemoteWrapper();
    _wkspFileManager = new RemoteWrapper();
    _preferences = Preferences.userNodeForPackage(getClass());
    String defaultCacheDir = getDefaultCacheDirectory();
    _cachingEnabled = _preferences.getBoolean("client.cacheEnabled", false);
    _cacheDir = _preferences.get("client.cacheDirectory", defaultCacheDir);
    HecFileImpl.setCachingEnabled(_cachingEnabled);
    globalProperties = new HECGlobalProperties(_localUserDir + File.separator + "global.properties");
    _showConfirmOnExit = Boolean.parseBoolean(getGlobalProperties().getProp("client.showConfirmOnExit", "true"));
    _openLastWatershed = Boolean.parseBoolean(getGlobalProperties().getProp("client.loadLastWatershed", "false"));
    scheduler = new ClientScheduler(this);
  }

  /**
   * Returns the default directory for cached files. The local user directory
   * is built from the <code>user.home</code> system property and the
   * application's class name; on Windows it is placed in the
   * <code>Application Data</code> sub-directory.
   * @return the <code>cache</code> directory below the local user directory
   */
  public String getDefaultCacheDirectory()
  {
    // Obtain name of application to append to directory name.
    String csLocalUserDir = getClass().toString();
    // getClass() gives the runtime subclass, so each application gets its own directory. "class
    // hec.client.ClientApp" becomes "ClientApp".
    int nLastDot = csLocalUserDir.lastIndexOf(".");
    if (nLastDot > 0)
    {
      csLocalUserDir = csLocalUserDir.substring(nLastDot + 1);
    }
	  // Set default local user directory property for different platforms.
	  if (_isOsWindows)
	  {
	    // On Windows, for example, this gives <user.home>/Application Data/ClientApp, and the
	    // cache is <user.home>/Application Data/ClientApp/cache.
	    _localUserDir = System.getProperty("user.home") + File.separator +
        	"Application Data" +  File.separator + csLocalUserDir;
	  }
	  else
	  {
	    _localUserDir = System.getProperty("user.home") + File.separator +
              csLocalUserDir;
	  }
    // Return directory for caching files.
    return _localUserDir + File.separator + "cache";
  }

    /**
     * Gets a reference to the single instance of the application.
     * 
     * @return the instance of the workspace application.
     */
    public static ClientApp app()
    {
        return _app;
    }

  /**
   * Sets the current workspace. If a null is passed, then the workspace is
   * closed (internal classes held on to it and anyone using Application can
   * still get to it - be warned You can't just set a workspace to null without
   * closeing it, although active components will hold onto a reference to the
   * workspace. Once you get rid of the workspace, someone may reload your
   * active component creating a new workspace again.)
   * 
   * @param wksp
   *          the new workspace for the application. null to close the current
   *          workspace.
   */
  public static void setWorkspace(ClientWorkspace wksp)
  {
    // The static field is assigned before the frame is told, so frame code calling Workspace()
    // during workspaceOpening sees the new workspace.
    _Workspace = wksp;
    if (_clientFrame != null)
    {
      if (_Workspace != null)
        _clientFrame.workspaceOpening();
      else
        _clientFrame.workspaceClosing();
    }
    if (_Workspace != null)
    {
      RemoteWrapper rw;
      RmiFileManager rfm = null;
      try
      {
        rfm = _Workspace.getData().getFileManager();
        // _app must already be set. Both branches dereference it.
        rw = _app._wkspFileManager;
        rw.setRemote(rfm);
      }
      catch (java.rmi.RemoteException rmiE)
      {
        _app.postError("Error getting filemanager. Exception is " + rmiE, "Error");
      }
      PreferencesManager.setFileManager(rfm);
      PreferencesManager.setWorkspaceName(_Workspace.getTitleName());
    }
    else
    { // setting to null
      PreferencesManager.setWorkspaceName(null);
      RmiFileManager rfm = (RmiFileManager) 
        _app._fileManager.getRemote();
      PreferencesManager.setFileManager(rfm);
      RemoteWrapper rw = _app._wkspFileManager;
      rw.setRemote(null);
    }
    // set the defaults for the graphics tools
    PlotDefaults.setDefaults(new HecPlotDefaults());

    try
    {
	    DataTypeFactory.setFactory(new HecDataTypeFactory());
    }
    catch (Exception ex)
    {
	    System.out.println("Workspace:failed to create DataTypeFactory "+ex);
    }
  }

    /**
     * Returns a reference to the currently loaded workspace.
     * 
     * @return the currently loaded workspace.
     */
    public static ClientWorkspace Workspace()
    {
        return _Workspace;
    }

    /**
     * Returns a reference to the currently loaded workspace.
     * 
     * @return the currently loaded workspace.
     */
    @Override
    public Workspace getWorkspace()
    {
        return _Workspace;
    }

    /**
     * Returns the cache mode which is an integer indicating the mode of
     * operation for file caching:
     * 
     * 0 indicates local caching with no network contact. 
     * 1 indicates local caching with minimal network contact. 
     * 2 indicates normal network access with local caching. 
     * 3 indicates local caching, but with update from the network (forced file overwrite). 
     * 4 indicates no caching, i.e. always get the files from the network.
     * @return the cache mode
     */
    public static int getCacheMode()
    {
      return _cacheMode;
    }

    /**
     * Returns the client default unit system.
     * @return unitSystem passed in NativeIDs
     * which is either Units.ENGLISH (1) or Units.SI (2)
     */
    @Override
    public int getClientUnitSystem()
    {
	    // Integer.MIN_VALUE is the unset marker. An unset system is reported as 1, which this
	    // javadoc gives as English.
	    if (unitSystem == Integer.MIN_VALUE)
	    {
		    unitSystem = 1;
	    }

  	  return unitSystem;
    }

    /**
     * Returns the client's timezone
     * @return client's timezone
     */
    public TimeZone getClientTimeZone()
    {
      // A clone is returned so callers cannot change the stored zone. clientTimeZone must be set
      // before this is called, or clone() fails on null.
      return (TimeZone) clientTimeZone.clone();
    }

  /**
   * Explicitly sets the default unit system for the client.  This
   * action will cause all models and data boxes to set their unit
   * system to be consistent with the client.
   * @param unitSystem one of the NativeIDs for a unit system,
   * currently either Units.ENGLISH (1) or Units.SI (2).
   */
	public void setClientUnitSystem(int unitSystem)
	{
	  // An invalid system is only logged. The current setting and all components stay unchanged.
	  if (!Units.isValidUnitsSystem(unitSystem))
	  {
		  System.out.println("ERROR <ClientApp.setClientUnitSystem()> : "
           + "I invalid unit system - " + unitSystem);
		  System.out.println( "ERROR <ClientApp.setClientUnitSystem()> : "
           + "Valid Unit Systems (2) SI (1) English");
    }
	  else
  	{
  	  this.unitSystem = unitSystem;
  	  // notify components we care about that might use unit system
    	rma.awt.RMAJDialog.setUnitSystem(unitSystem);
  	  rma.awt.RmaJFrame.setUnitSystem(unitSystem);

	  	if (frame() != null)
  		{
        // Every mode of the frame is updated so the modes stay consistent with the client setting.
        // Nothing is done when there is no frame yet.
        ClientMode[] modes = frame().getModes();
        for (int i=0; i<modes.length; i++)
        {
          modes[i].setClientUnitSystem(unitSystem);
        }
      }
  	}
  }
  
  /**
   * Sets the client time zone.
   * @param tz the new timezone to use.
   */
  public void setClientTimeZone(TimeZone tz)
  {
    this.clientTimeZone = tz;

	  // DST handling follows the zone: zones with daylight time turn it on in TimeSeriesDataModel.
	  // A null zone leaves that flag as it was but is still passed to the dialogs, frames and
	  // modes.
	  if (tz != null)
	  {
	    if (tz.useDaylightTime())
		    TimeSeriesDataModel._respectDST = true;
		  else
		    TimeSeriesDataModel._respectDST = false;
	  }

    // notify components we care about that might use time zone
	  rma.awt.RMAJDialog.setTimeZone(tz);
		rma.awt.RmaJFrame.setTimeZone(tz);
    if (frame() == null) return;
    ClientMode[] modes = frame().getModes();
    for (int i=0; i<modes.length; i++)
    {
      modes[i].setClientTimeZone(tz);
    }
  }

    /**
     * Returns the instance of the HecClientFrame.
     * 
     * @return the instance of the application frame.
     */
    public static HecClientFrame frame()
    {
        return _clientFrame;
    }

    /**
     * Returns the instance of the HecClientFrame.
     * 
     * @return the instance of the application frame.
     */
    @Override
    public ApplicationFrame getFrame()
    {
        return _clientFrame;
    }

  /**
   * Get the remote interface to the file service on the server. The returned
   * object can be null if the application has not established contact to the
   * server, ie the application is not operating in networked mode.
   * 
   * @return a RemoteWrapper object to the RMI file server.
   */
  public RemoteWrapper getFileManager()
  {
    RemoteWrapper rw = _fileManager;
    RmiFileManager rfm;
    // With a workspace open and networked, the workspace's own file manager takes precedence and
    // is fetched lazily. Without a workspace, the login server's file manager is used. When not
    // networked, _fileManager is returned with no lookup.
    if (networked && Workspace() != null)
    {
      if (_wkspFileManager.getRemote() == null)
      {
        try
        {
          rfm = Workspace().getData().getFileManager();
          _wkspFileManager.setRemote(rfm);
        }
        catch (java.rmi.RemoteException rE)
        {
          postError("Error getting filemanager. Exception is "+rE,"Error");
        }
      }
      rw = _wkspFileManager;
    }
    else if (networked)
    {
      if (_fileManager.getRemote() == null)
      {
        String rmifm_URL;
        int l= _loginUrl.lastIndexOf('/');
        rmifm_URL=_loginUrl.substring(0,l+1);
        rmifm_URL+="FileManager";
        try
        {
          rfm = (RmiFileManager)rma.rmi.Naming.lookup(rmifm_URL);
          _fileManager.setRemote(rfm);
        }
        catch (Exception e)
        {
          postError("Failed to find the file manager on the net "+e, "Error");
        }
      }
      rw = _fileManager;
    }
    return rw;
  }

    /**
     * Get the login name of the logged in user.
     * 
     * @return a String with the login name of the user logged in.
     */
    @Override
    public String getUser()
    {
        return _userName;
    }

    /**
     * Get the password of the logged in user.
     * 
     * @return a String with the user password - null if not logged in
     */
    public String getPassword()
    {
        return _password;
    }

    /**
     * Get the login name of the user.
     * 
     * @return a String with the login name of the user logged in.
     */
    public String getUserName()
    {
        if (_profile == null)
            return getUser();
        else
            return _profile.getUserName();
    }

    /**
     * Get the full name of the user currently logged in.
     * 
     * @return a String with the full user name.
     */
    public String getUserFullName()
    {
        if (_profile == null)
            return getUser();
        else
            return _profile.getUserFullName();
    }

    /**
     * Get the location of the user's directory - on the server.
     * 
     * @return a String with the full directory path.
     */
    public String getUserDirectory()
    {
        if (_profile == null)
            return null;
        else
            return _profile.getUserDir();
    }

    /**
     * Gets the types of permissions assigned to the user logged in.
     * 
     * @return a Vector with the list of user types.
     */
    public Vector getUserTypes()
    {
        if (_profile == null)
            return new Vector(1);
        else
            return _profile.getUserTypes();
    }

  /**
   * Post a warning message to the user. This routine will display a warning
   * dialog (if applicable), otherwise will report are a standard output device
   * the warning.
   * 
   * @param message
   *          text string to display to the user with the error.
   * @param logID
   *          identifier for the text.
   */
  public void postWarning(String message, String logID)
  {
    postMessage(message, logID, JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Post a error message to the user. If the frame is visible a dialog is
   * shown; the message is always written to standard out.
   * 
   * @param message
   *          text message to display to the user with the error.
   * @param logID
   *          identifier for the text.
   */
  @Override
  public void postError(String message, String logID)
  {
    postMessage(message, logID, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Post a message to the user. A dialog is shown if the frame is visible,
   * and the message is written to standard out with a header for its type.
   * 
   * @param message
   *          text string to display to the user with the error.
   * @param logID
   *          identifier for the text.
   * @param messageType
   *          the JOptionPane message type
   */
  public void postMessage(String message, String logID, int messageType)
  {
      // The dialog is shown only when the frame is visible, and it is modal, so stdout gets the
      // message after the user dismisses it. Headless runs only print.
      if (frame() != null && frame().isVisible())
        JOptionPane.showMessageDialog(frame(), message, logID, messageType);
      String header = "";
      // Other message types print with an empty header.
      switch (messageType)
      {
        case JOptionPane.ERROR_MESSAGE:
          header = "Error:";
          break;
        case JOptionPane.INFORMATION_MESSAGE:
          header = "Info:";
          break;
        case JOptionPane.WARNING_MESSAGE:
          header = "Warning:";
          break;
      }
      System.out.println(header + message);
  }

    /**
     * Error message box. Passes the message to the message handler if one is
     * set, otherwise posts it as an error message.
     */
    public void errMsgBox(Msg msg)
    {
        // A registered message handler takes over completely. No dialog or stdout output comes
        // from here in that case.
        if (_msgHandler != null)
        {
            MessageHandle mH;
            mH = (MessageHandle) _msgHandler.getRemote();
            mH.errMsgBox(msg);
        }
        else
        {
            postMessage(msg.getBody(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints a message to progress node. This is used, for example, during a
     * time consuming process, to report to the user the method being used.
     * 
     * @param msg
     *            new message text.
     */
    public void printMessage(String msg)
    {
        // Progress reporting does nothing without a wrapper and target, and it swallows remote
        // errors, so reporting never interrupts the work being reported.
        if (progressWrapper != null && progressWrapper.getRemote() != null)
        {
            try
            {
                ((RmiProgress) progressWrapper.getRemote()).printMessage(msg);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Prints a status message to progress node. This is used, for example,
     * during a time consuming process, to report to the user the current state
     * of the process. Used like an overwriting standard-out.
     * 
     * @param msg
     *            new status text.
     */
    public void printStatus(String msg)
    {
        if (progressWrapper != null && progressWrapper.getRemote() != null)
        {
            try
            {
                ((RmiProgress) progressWrapper.getRemote()).printStatus(msg);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Given the completed fraction of the whole, display the percentage.
     * 
     * @param pct
     *            int complete: 0 to 100.
     */
    public void setProgress(int pct)
    {
        if (progressWrapper != null && progressWrapper.getRemote() != null)
        {
            try
            {
                ((RmiProgress) progressWrapper.getRemote()).setProgress(pct);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Retrieves the application server used.
     * 
     * @return the RMI application server - RmiApp.
     */
    public RmiApp getAppServer()
    {
        return _appServer;
    }

    /**
     * Retreives the URL for the application server RMI services.
     * 
     * @return a String with RMI format url.
     */
    public String getAppServerUrl()
    {
        return _appServerUrl;
    }

    /**
     * Gets the URL for client side RMI objects running on the server.
     * 
     * @return a String with RMI format URL.
     */
    public String getClientUrl()
    {
        if (_loginCallback == null)
            return null;
        try
        {
            // The client URL is the callback's base URL with the user name appended, so each user
            // gets a distinct URL.
            return _loginCallback.getUrl() + _userName;
        }
        catch (RemoteException re)
        {
            return null;
        }
    }

    /**
     * Gets the URL for the login server.
     * 
     * @return a String with RMI format URL.
     */
    public String getLoginServerUrl()
    {
        return _loginUrl;
    }

    /**
     * Gets the RMI login services.
     * 
     * @return the RMI login services.
     */
    public RmiLogin getLoginServer()
    {
        return _loginServer;
    }

    /**
     * Gets the current port setting for RMI services.
     * 
     * @return the RMI port.
     */
    public int getRmiPort()
    {
      return _rmiPort;
    }

    /**
     * Looks up the RMI login server in the registry using the login URL and
     * registers the login callback with it.
     */
    public void setLoginServer()
    {
        try
        { // find login server in registry
            // A failed lookup is shown as an error box. A failed callback registration is only
            // logged and the login server reference is kept.
            _loginServer = (RmiLogin) Naming.lookup(_loginUrl);

            // we are now successful in connecting to a server - lets try to
            // establish a call back
            if (_loginServer != null && _loginCallback != null)
            {
                System.out
                        .println("setLoginServer:registering callback for "
                                + _userName);
                try
                {
                    _loginServer.registerCallback(_userName, _loginCallback);
                }
                catch (RemoteException re)
                {
                    System.out.println("setLoginServer:"
                            + "failed to register callback for " + _userName
                            + " Error:" + re);
                }
            }
        }
        catch (Exception e)
        {
            errMsgBox(new Msg("Exception finding login server: " + e,
                    1));
            e.printStackTrace(System.out);
        }
    }

    /**
     * unbinds users login call back
     *  
     */
    public void unbind()
    {
        try
        {
            _loginCallback.unbind();
        }
        catch (RemoteException re)
        {
        }
    }

    /**
     * Retrieves a list of available watershed locations, from the server when
     * networked, otherwise from the cache or the global properties.
     * 
     * @param refresh
     *            flag passed on to the application server.
     * @return a Vector of watershed locations(WatershedLocation objects) to
     *         present to the user via dialog boxes.
     */
    public Vector getWatershedLocations(boolean refresh)
    {
        Vector wsl = null;
        if (networked)
        {
            try
            {
                // Networked runs ask the server only. An RMI failure gives an empty Vector rather
                // than null.
                wsl = _appServer.getWatershedLocations(refresh);
                return wsl;
            }
            catch (RemoteException re)
            {
                System.out
                        .println("getWatershedLocations: RMI Error getting "
                                + "list of available watershed locations from "
                                + "server " + re);
                return new Vector(0);
            }
        }

        // not connected - use cache?
        wsl = new Vector();
        // Cache modes 0 and 1 offer a single "Cached" location pointing at the watershed cache
        // directory. _cacheDir must be non-null here.
        if ((_cacheMode == 0 || _cacheMode == 1) && _cacheDir.length() > 0)
        {
            WatershedLocation loc = new WatershedLocation("Cached",
                    getCacheWatershedDir());
            wsl.add(loc);
            return wsl;
        }

        // get list of watershed locations from props file
        String tmpdir;
        // Locations come from the keys watershed.directory.count, watershed.directory<i> and
        // watershed.directory<i>.name. Entries missing either value are skipped, so the result can
        // be shorter than the count.
        int count = RMAIO.parseInt(getGlobalProperties().getProp("watershed.directory.count", "0"));
        for (int i = 0; i < count; i++)
        {
            tmpdir = globalProperties.getProp("watershed.directory" + i);
            if (tmpdir != null && tmpdir.length() >= 1)
            {
            	String s = globalProperties.getProp("watershed.directory" + i + ".name");
            	if (s != null && s.length() >= 1)
            	{
                    WatershedLocation loc = new WatershedLocation(s, tmpdir);
                    wsl.add(loc);
            	}
            }
        }
        return wsl;
    }

    /**
     * Sets list of available watershed locations.
     * 
     * @param wsl
     *            a Vector of watershed locations (WatershedLocation objects).
     */
    public void setWatershedLocations(Vector wsl)
    {
        // A null list only resets the count to 0. Older numbered keys stay but are no longer read.
        if (wsl == null)
        {
        	globalProperties.setProp("watershed.directory.count", "0");
            return;
        }
        int i, size;
        WatershedLocation loc;
        size = wsl.size();
        for (i = 0; i < size; i++)
        {
            loc = (WatershedLocation) wsl.get(i);
            globalProperties.setProp("watershed.directory" + i, loc
                    .getDescription());
            globalProperties.setProp("watershed.directory" + i + ".name",
            		loc.getName());
        }
        globalProperties.setProp("watershed.directory.count", String
                .valueOf(size));
    }

  /**
   * Presents a dialog to the user to input the details for the
   * creation of a new workspace, followed by a summary dialog.
   * 
   * @return a boolean indicating if the new workspace was created successfully.
   */
  public boolean newWorkspace()
  {
      NewWorkspaceDlg nwd = new NewWorkspaceDlg(_clientFrame, true);
      nwd.setTitle(appTitle + "Create New Watershed");
      nwd.setWatershedLocations(getWatershedLocations(true));

      // show summary dialog
      WatershedSummaryFormat summaryFmt = new WatershedSummaryFormat();
      
      String wkspName;
      String description;
      int units;
      int tz;
      String location;
      int result;
      // a summary result of 2 goes back to the input dialog, 1 cancels
      do
      {
        nwd.setVisible(true);
        if (nwd.isCanceled())
          return false;
          
        wkspName = nwd.getName();
        description = nwd.getDescription();
        String timeZoneId = nwd.getTimeZoneText();
        units = nwd.getUnitSystemId();
        tz = nwd.getGmtOffset();
        location = nwd.getWatershedLocation();
        
        String[] values = { wkspName, description, null, null };
        if (values[1] != null)
          values[1] = description.replaceAll("\n", "<br>");
        // Any unit id other than 1 is shown as SI.
        values[2] = units == 1 ? "English" : "SI";
        values[3] = timeZoneId;
        
        NewWorkspaceSummaryDialog summary = new NewWorkspaceSummaryDialog(frame(), null, true); 
        summary.setSize(475, 375);
        summary.setLocationRelativeTo(frame().getMapPanel());
        summary.setText(summaryFmt.format(values));
        summary.setVisible(true);
        
        result = summary.getResults();
      }
      while (result == 2);
      if (result == 1)
        return false;

    // Unsaved changes are checked only after both dialogs, so cancelling the dialogs never prompts
    // to save.
    if (_Workspace != null)
    {
      if (!_Workspace.checkAndSaveChanges())
        return false;

    }

    return newWorkspace(location, wkspName, description, units, tz);
  }
  
  /**
   * Creates a new workspace with the given parameters on the RMI server. No 
   * dialog will pop up.
   *
   * @param location the watershed location directory
   * @param name the name of the new workspace
   * @param description the description of the new workspace
   * @param unitSystemId the unit system of the new workspace
   * @param gmtOffset the time zone offset of the new workspace
   * @return true if the workspace was created and opened; otherwise false
   */
  public boolean newWorkspace(String location, String name, String description, int unitSystemId, int gmtOffset)
  {
    RmiWorkspace rwksp;
    Identifier wkspId = new Identifier();  
    // The user-entered name is converted to a file name. The description is kept as typed.
    wkspId.setName(RMAIO.userNameToFileName(name));
    wkspId.setDescription(description);
    try
    {
      rwksp = _appServer.newWorkspace(_userName, wkspId,
              location + _baseWkspDirectory, unitSystemId, gmtOffset);
    }
    catch (WorkspaceExistsException wee)
    {
      errMsgBox(new Msg(wee.toString()));
      return false;
    }
    catch (Exception e)
    {
      try
      {
        // The server's stored error text is shown and then cleared, so a later failure doesn't
        // report a stale message.
        String err = _appServer.getError();
        if (err == null || err.equals(""))
          err = "Error creating new Workspace";
        _appServer.setError("");
        postError(err, "New Workspace Error");
        rwksp = null;
      }
      catch (java.rmi.RemoteException re)
      {
        System.out.println("Error getting error response from server  "
                + re);
      }
      postError("Error creating New Watershed " + e,
              "New Watershed Error");
      rwksp = null;
    }
    if (rwksp == null) return false;
    
    // Set the application starting directory
    setAppStartDir(location);
    
    // Save the workspace using the new id
    try
    {
      // The new workspace is saved on the server before a client wrapper is built, so the files
      // exist before anything opens them.
      rwksp.saveWorkspace(_userName);
    }
    catch (java.rmi.RemoteException re)
    {
      errMsgBox(new Msg("Error with saving in Save As Workspace  " + re, 1));
      return false;
    }
    ClientWorkspace wksp = new ClientWorkspace(this, rwksp);
    if (wksp == null)
      return false;
    // The old workspace is closed only after the new one was created and saved. A failure above
    // leaves the old one open.
    if (_Workspace != null)
      _Workspace.close();
    setWorkspace(wksp);
    Identifier id;
    try
    {
      id = rwksp.getIdentifier();
      if (id != null)
        setLastWorkspace(id.getName(), id.getPath());
    }
    catch (java.rmi.RemoteException re)
    {
      System.out.println("newWorkspace(): failed to get id from rmiwksp " + re);
    }
    workspaceOpened = false;
    return true;
  }

  public void closeOpenDialogs()
  {
    G2dDialog d;

    // Get all dialogs which are open.
    Vector windows = G2dDialog.getVisibleDialogs();
    Vector<RmaJFrame> openFrames = RmaJFrame.getOpenWindows();
    Vector<RMAJDialog> openDialogs = RMAJDialog.getOpenWindows();
    RmaJFrame f;
    RMAJDialog rmaDialog;

    // Close all the RmaJFrames.
    for (int i = 0; openFrames != null && i < openFrames.size(); i++)
    {
      f = (RmaJFrame) openFrames.elementAt(i);
      // Frames and RMA dialogs that are not system-closable stay open. Every visible G2dDialog is
      // closed without such a check.
      if (f.isSystemClosable())
      {
        f.setVisible(false);
        f.dispose();
      }
    }

    // Close all the open RMAJDialogs.
    for (int i = 0; openDialogs != null && i < openDialogs.size(); i++)
    {
      rmaDialog = (RMAJDialog) openDialogs.elementAt(i);
      if (rmaDialog.isSystemClosable())
      {
        rmaDialog.setVisible(false);
        rmaDialog.dispose();
      }
    }

    // Close all the visible G2dDialog's.
    for (int i = 0; windows != null && i < windows.size(); i++)
    {
      d = (G2dDialog) windows.elementAt(i);
      d.setVisible(false);
      d.dispose();
    }
  }

    /**
     * Opens an existing watershed project (workspace), given an Identifier.
     * 
     * @param workspace
     *            the watershed to open.
     * @return true if the watershed is opened successfully; otherwise false.
     */
    public boolean openWorkspace(Identifier workspace)
    {
      return openWorkspace(workspace, false);
    }

  /**
   * Opens an existing watershed project (workspace), optionally without
   * attaching the progress display to the client frame.
   * 
   * @param workspace
   *          the watershed to open.
   * @param noFrame
   *          if TRUE, do not attach to the client frame - this assumes running
   *          headless and will cause no messages to UI components.
   * @return true if the watershed is opened successfully; otherwise false.
   */
  public boolean openWorkspace(Identifier workspace, boolean noFrame)
  {
    // Check to see if a workspace was selected.
    if (workspace == null)
      return false;

    // bring up save workspace dialog
    if (_Workspace != null)
    {
      // Unsaved changes must be resolved first. Declining leaves the current workspace open and
      // returns false.
      if (!_Workspace.checkAndSaveChanges())
        return false;
    }

    RmiApp app = _appServer;

    RmiProgressImpl ps = null;
    progressWrapper = new RemoteWrapper();
    try
    {
      ps = new RmiProgressImpl(noFrame? null : frame());
    }
    catch (java.rmi.RemoteException re)
    {
      postError("Error opening workspace " + re, "Open Workspace Error");
      return false;
    }
    // The progress object is exported only when networked, so the server can call back into it.
    // Locally it is used as a plain object.
    if (networked)
    {
      ps.exportServer();
      progressWrapper.setExported(true);
    }
    // The wrapper and the progress object refer to each other. printMessage, printStatus and
    // setProgress reach the progress display through this wrapper.
    progressWrapper.setRemote(ps);
    ps.addRemoteWrapper(progressWrapper);

    String[] shosts = null;

    // get list of watershed locations
    Vector w = getWatershedLocations(true);

    try
    {
      shosts = app.getBindingSites();
    }
    catch (java.rmi.RemoteException e)
    {
      if (networked)
      {
        postError("Error getting binding sites " + e, "Open Workspace Error");
        return false;
      }
    }

    // set our start directory
    String wErr;
    String ws, wksp;
    wksp = workspace.getPath();

    // install workspace location - make sure we specifiy the full path here
    if (w != null)
    {
      WatershedLocation wl;
      for (int ii = 0; ii < w.size(); ii++)
      {
        wl = (WatershedLocation) w.get(ii);
        // A '/' is appended so only whole directory names match. Location "/data/ws" matches
        // "/data/ws/p/p.wksp" but not "/data/ws2/p.wksp". The first matching location wins.
        ws = wl.getDirectory() + (char) 47;
        if (wksp.startsWith(ws))
        {
          setAppStartDir(wl.getDirectory());
          break;
        }
      }
    }
    else
    { // parse out path info from cached file path
      ws = getBaseWkspDirectory();
      if (ws != null)
      {
        int i = wksp.indexOf(ws);
        if (i != -1)
        {
          wErr = wksp.substring(0, i);
          setAppStartDir(wErr);
        }
      }
    }
    workspaceOpened = true;
    // The DSS default directory is cleared so it falls back to the new workspace path in
    // getDssListDefaultDir.
    _dssListDefaultDir = null; // this is a good time to clear this, if it was
                                // set

    // once open - we don't want threads(DSS thread) still looking thru the
    // file collections and such
    closeOpenDialogs();

    // hand off a reference to the wrapper
    System.out.println("ClientApp Thread=" + Thread.currentThread().toString());
    // When networked, the first binding site reported by the server is used, and the open is
    // marked non-local. Standalone runs pass no host and open locally.
    ps.openWorkspace(workspace, networked ? shosts[0] : null,
            !networked, app, progressWrapper);
    ps.makeCall();

    System.out.println("openWorkspace:workspace=" + Workspace());
    System.out.println("openWorkspace:ps._pd is a " + ps.progressFile.getClass().getName());

    // Only an RMIProgressFile exposes a thread to wait on. With any other progress file the method
    // returns while the open may still be running.
    if (ps.progressFile instanceof RMIProgressFile)
    {
      System.out.println("openWorkspace:getting Progress thread...");
      RMIProgressFile pf = (RMIProgressFile) ps.progressFile;
      ps.addRunObserver(new ClientAppRunObserver(this));

      Thread pt = pf.getThread();
      if (pt != null)
      {
        try
        {
          System.out.println("openWorkspace:waiting on Progress thread...");
          // Waits at most 10 * 60 * 1000 = 600000 ms (ten minutes) for the progress thread. After
          // a timeout the method carries on and still records the workspace and returns true.
          pt.join(10 * 60 * 1000);
        }
        catch (Exception e)
        {
          System.out.println("openWatershed: exception on Join()" + e);
        }
        System.out.println("openWorkspace:waiting on Progress thread - done");
      }
    }

    // The workspace is recorded in the recent list even when the wait above timed out.
    setLastWorkspace(workspace.getName(), workspace.getPath());
    return true;
  }

  /**
   * Opens an existing workspace (watershed file) selected with a file chooser
   * dialog. Used when the system property NO_PREDEFINED_WKSP is set to <b>true</b>,
   * instead of the dialog that provides choices based upon the predefined
   * watershed locations.
   * @param filepath not used
   * @return boolean true is successfully opened; otherwise false
   */
  private boolean openStandaloneWorkspace ( String filepath )
  {
    JFileChooser jfcw = new JFileChooser();
    FileSystemView.getFileSystemView();
    String da = "demo";
    ShortcutsAccessory sa = new ShortcutsAccessory(jfcw,da);
    jfcw.setAccessory(sa);
    jfcw.setCurrentDirectory( new File ( System.getProperty("user.dir")));
    sa.setFileShortcutAllowed(false);  // only allow user.dir
    
    Dimension dim = new Dimension(600,400);// make sure we have room for it
    jfcw.setMinimumSize(dim);
    jfcw.setPreferredSize(dim);
    
    jfcw.setFileFilter(new RMAFilenameFilter("wksp","Watershed Files"));
    int returnValue = jfcw.showOpenDialog(frame());
    // The chooser's return value is not consulted. Only whether a file was selected decides the
    // outcome.
    final File file = jfcw.getSelectedFile();
    if (file == null) {
      return false;
    }
    else {
  
      if (_Workspace != null) {
        if (!_Workspace.checkAndSaveChanges()) {
          return false;
        }
      }
      
      workspaceOpened = true;
      _dssListDefaultDir = null;

      String fullpath = 
                 file.getAbsolutePath().replace('\\', "/".charAt(0));

      // create new identifier
      Identifier wkspFile = new Identifier( fullpath );

      // The name and description are read from the workspace file before opening, because later
      // steps expect them on the identifier.
      if ( !setWorkspaceIDInfo( wkspFile ) ) {
        System.out.println("openStandaloneWorkspace: "+
             "failed to setWorkspace ID Info");
        return false;
      }

      // The start directory is two levels above the file, and one more if that level ends in
      // "base". /proj/base/w/x.wksp gives /proj.
      File wkspRoot = file.getParentFile().getParentFile();
      if ( wkspRoot.getPath().endsWith("base") ) {
        wkspRoot = wkspRoot.getParentFile();
      }
      setAppStartDir( wkspRoot.getAbsolutePath()
                               .replace('\\', "/".charAt(0)) );
      
      // once open - we don't want threads(DSS thread) still looking thru the
      // file collections and such
      closeOpenDialogs();

      RmiApp app = _appServer;
  
      RmiProgressImpl ps = null;
      progressWrapper = new RemoteWrapper();
      try
      {
        ps = new RmiProgressImpl(frame());
      }
      catch ( RemoteException re )
      {
        postError("Error opening workspace " + re, "Open Workspace Error");
        return false;
      }
      if (networked)
      {
        ps.exportServer();
        progressWrapper.setExported(true);
      }
      progressWrapper.setRemote(ps);
      ps.addRemoteWrapper(progressWrapper);

      // hand off a reference to the wrapper
      ps.openWorkspace( wkspFile, null, 
                               false, app, progressWrapper );
      setLastWorkspace( wkspFile.getName()
                      , wkspFile.getPath() );
      ps.makeCall();
    }
    return true;
  }

    /**
     * Opens an existing watershed project (workspace).
     *   
     * @return true if the watershed is opened successfully; otherwise false.
     */
    public boolean openWorkspace()
    {
      return openWorkspace("");
    }

    /**
     * Opens an existing watershed project (workspace), given the full path name
     * of the watershed.
     * 
     * @param workspaceName
     *            the full path name of the watershed to open.
     * @return true if the watershed is opened successfully; otherwise false.
     */
    public boolean openWorkspace(String workspaceName)
    {
        Identifier workspace;
        RmiApp app;
        app = _appServer;

        // If the NO_PREDEFINED_WKSP system property is set, carry out
        // openStandaloneWorkspace(), which uses a file chooser; otherwise show
        // the list of watershed choices on the open dialog.
        if ( Boolean.getBoolean("NO_PREDEFINED_WKSP")) {
          return openStandaloneWorkspace(workspaceName);
        }
        JDialogLoadWorkspace lw;
        try
        {
            frame().setWaitCursor();
            String[] shosts = null;
            Msg errorMessage;
            try
            {
				_clientFrame.printStatus("Building list of workspaces...");

				_clientFrame.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
				_clientFrame.setCursor(Cursor.getDefaultCursor());
                shosts = app.getBindingSites();
            }
            catch (java.rmi.RemoteException re)
            {
                errorMessage = new Msg(
                        "Error getting data to populate open Workspace dialog"
                                + "\nCheck Servers.\n" + re, 1);
                errMsgBox(errorMessage);
				_clientFrame.setCursor(Cursor.getDefaultCursor());
                re.printStackTrace(System.out);
            }
			_clientFrame.printStatus("");

            lw = new JDialogLoadWorkspace(_clientFrame);
            lw.setTitle(appTitle + "Open Watershed");

            // Cache mode 5 opens locally.
            if (_cacheMode == 5)
                lw.setLocal(true);
            else if (_cacheMode == 0 || _cacheMode == 1)
            {
                System.out.println(_cacheDir);
            }

            lw.setStandAlone(!networked);
            String current = "";
            if (_Workspace != null)
              current = _Workspace.getTitleName();
            // Passing the current workspace lets the dialog refuse to reopen the workspace already
            // loaded.
            lw.setCurrentWorkspace(current); // if the user clicks on current, we don't want to open
            lw.setAvailableBindingSites(shosts);
            lw.setAppServer(app);
        }
        finally
        {
            // The cursor is restored in finally, even if building the dialog throws.
            frame().setDefaultCursor();
        }
        // A non-empty name is resolved without showing the dialog. An unknown name returns false.
        if (workspaceName.length() > 0)
        {
            workspace = lw.setChosenWorkspace(workspaceName);
            if (workspace == null)
                return false;
        }
        else
            lw.setVisible(true);

        if (lw.getCanceled())
            return false;

        // bring up save workspace dialog
        if (_Workspace != null)
        {
            if (!_Workspace.checkAndSaveChanges())
                return false;

        }

        workspaceOpened = true;
        _dssListDefaultDir = null; // this is a good time to clear this, if it
        									 // was set

        workspace = lw.getChosenWorkspace();
        String chosenHost = lw.getChosenBindingSite();

        // set our start directory
        setAppStartDir(lw.getWatershedLocation());

        // once open - we don't want threads(DSS thread) still looking thru the
        // file collections and such
        closeOpenDialogs();

        RmiProgressImpl ps = null;
        progressWrapper = new RemoteWrapper();
        try
        {
            ps = new RmiProgressImpl(frame());
        }
        catch (java.rmi.RemoteException re)
        {
            postError("Error opening workspace " + re, "Open Workspace Error");
            return false;
        }

        if (networked)
        {
            ps.exportServer();
            progressWrapper.setExported(true);
        }
        progressWrapper.setRemote(ps);
        ps.addRemoteWrapper(progressWrapper);

  // hand off a reference to the wrapper
        ps.openWorkspace(workspace, chosenHost,
                    lw.getLocal(), app, progressWrapper);
        setLastWorkspace(workspace.getName(), workspace.getPath());
        ps.makeCall();

        return true;
    }

  /**
   * Saves the currently open workspace.
   * 
   * @return boolean true if successful; otherwise false.
   */
  public boolean saveWorkspace()
  {
    if (_Workspace == null)
      return false;
    return _Workspace.saveWorkspace();
  }

  /**
   * Saves the currently open workspace without asking the user for any
   * information.
   * 
   * @return boolean true if successful; otherwise false.
   */
  public boolean saveWorkspaceOnExit()
  {
    if (_Workspace == null)
      return false;
    return _Workspace.saveWorkspaceOnExit();
  }

  /**
   * Returns the working directory, which is the application start directory.
   * 
   * @return String, path name of the working directory
   */
  @Override
  public String getWorkingDir()
  {
    return getAppStartDir();
  }
  
  /**
   * Returns the application's starting, or "home" directory. In networked mode,
   * the server provides this from its application home property.
   * <p>
   * In stand alone mode the <code>user.dir</code> system property is used.
   * @return String path to the application's default workspace ( watershed) directory.
   */
	public String getAppStartDir()
	{
    // The start directory is resolved once and kept. Standalone runs with no app server use
    // user.dir. Networked runs ask the server for the application home and fall back to user.dir
    // on RMI failure.
    if (_appStartDir == null) {
      if (!networked && _appServer == null) {
        _appStartDir = System.getProperty("user.dir");
        _appStartDir = _appStartDir.replace('\\', '/');
        return _appStartDir;
      }
      else {
      
        try
        {
          _appStartDir =
            _appServer.getServerProperty(ApplicationProperties.getAppHomeVariable());
          return _appStartDir;
        }
        catch (java.rmi.RemoteException re)
        {
          System.out.println("getAppStartDir: RMI Error getting Application " +
                             "Home directory from server " + re);
          _appStartDir = System.getProperty("user.dir");
          _appStartDir = _appStartDir.replace('\\', '/');
          return _appStartDir;
        }
      }
    }
    // Later calls always return '/' separators.
    return _appStartDir.replace('\\', '/');  // forward slashes
  }

    /**
     * Returns an alternate starting directory for opening from DSS, if one is
     * set, otherwise return the same dir as used to open the workspace.
     */
    public String getDssListDefaultDir()
    {
        // Precedence: an explicit DSS directory, then the open workspace's path, then the start
        // directory.
        if (_dssListDefaultDir != null)
            return _dssListDefaultDir;
        if (_Workspace != null)
            return _Workspace.getWorkspacePath();
        return getAppStartDir();
    }

    /**
     * sets the default directory for this workspace. If the param is null or
     * empty then the <code>user.dir</code> system property is used. A trailing
     * '/' is removed.
     * 
     * @param workingDir
     *            default working directory, if null, use user.dir
     */
    public void setAppStartDir(String workingDir)
    {
        // Backslashes become '/' and a single trailing '/' is removed. "C:\w\" becomes "C:/w".
        if (workingDir == null || workingDir.equals(""))
            _appStartDir = new String(System.getProperty("user.dir"));
        else
            _appStartDir = workingDir.replace('\\', '/');
        if (_appStartDir.charAt(_appStartDir.length() - 1) == '/')
            _appStartDir = _appStartDir
                    .substring(0, _appStartDir.length() - 1);
        System.out.println("setAppStartDir:set to " + _appStartDir);
    }

    /**
     * Gets the saved recently used workspace names.
     */
    public String[] getLastWorkspaceNames()
    {
        return getPropArray("lastWorkspaceName", WKSP_SAVE_NUM);
    }

    /**
     * Gets the specified saved recently used workspace name.
     */
    public String getLastWorkspaceName(int index)
    {
    	HECProperties props = getPropertiesObject();
    	if (props == null) return null;
        return props.getProp("lastWorkspace" + "Name" + index );
    }

    /**
     * Gets the specified saved recently used workspace path.
     */
    public String getLastWorkspacePath(int index)
    {
    	HECProperties props = getPropertiesObject();
    	if (props == null) return null;
        return props.getProp("lastWorkspace" + "Path" + index );
    }

    /**
     * Sets the the name and path of the workspace that was most recently used.
     */
    public void setLastWorkspace(String wkspName, String wkspPath)
    {
      // Get previous saved list of recently used workspaces.
      Vector wkspNames = getPropList( "lastWorkspaceName", WKSP_SAVE_NUM );
      Vector wkspPaths = getPropList( "lastWorkspacePath", WKSP_SAVE_NUM );
        
      // Initialize the list of new saved workspaces.
		  Vector newNames = new Vector(WKSP_SAVE_NUM);
		  Vector newPaths = new Vector(WKSP_SAVE_NUM);
        
  		// Check to see if the current workspace has already been used.  If so, make it first in the
	  	// list until a new workspace is used which will then become first in the list, 
  		// while the rest are shifted down.
		  if (checkLastWorkspace(wkspNames, wkspPaths, wkspName, wkspPath))
      {
			  // Set saved workspace properties.
        setPropList( "lastWorkspaceName", wkspNames );
        setPropList( "lastWorkspacePath", wkspPaths );
        if (frame() != null)
          frame().setSavedMenus(wkspNames);
        return;
	  	}
      
		  // Add this workspace to first in the list if it hasn't already been used recently.
		  newNames.add(0, wkspName);
      newPaths.add(0, wkspPath);
		  
      // Add the rest of the workspace to the saved list.
      newNames.addAll( wkspNames );
      newPaths.addAll( wkspPaths );
      // Entries beyond WKSP_SAVE_NUM are dropped from the end, so the oldest fall off. With a
      // limit of 4, list [A,B,C,D] plus new E becomes [E,A,B,C].
      if ( newPaths.size() > WKSP_SAVE_NUM )
      {
        newNames.setSize(WKSP_SAVE_NUM);
        newPaths.setSize(WKSP_SAVE_NUM);
      }

		  // Set saved workspace properties.
      setPropList( "lastWorkspaceName", newNames );
      setPropList( "lastWorkspacePath", newPaths );
      if (frame() != null)
        frame().setSavedMenus(newNames);
    }

  /**
   * Gets the properties as a Vector from the properties values starting with the
   * specified key name. If the key name is "lastWorkspaceName", this function
   * will get values associated with keys like "lastWorkspaceName0", 
   * "lastWorkspaceName1", ... etc. It stops when a null value is found. 
   * If no values found or no properties object
   * is set when this function is called, an empty Vector with the specifed size
   * will be returned.
   * @param propKey   The common name of properties keys.
   * @param size   The expected size of properties array.
   * @return A vector containing property values that have specified key name.
   */
  protected Vector getPropList(String propKey, int size)
  {
    Vector v = new Vector(size);
    HECProperties props = getPropertiesObject();
    if (props == null) return v;
    String propVal;
    for (int i = 0; i < size; i++)
    {
    	// Reading stops at the first missing index. With keys x0, x1 and x3, only two values are
    	// returned.
    	propVal = props.getProp(propKey + i);
      if (propVal == null) break;
      v.add(propVal);
    }
    return v;
  }
  
  /**
   * Gets the properties as a String array from the properties values starting with the
   * specified key name. If the key name is "lastWorkspaceName", this function
   * will get values associated with keys like "lastWorkspaceName0", 
   * "lastWorkspaceName1", ... etc. It stops when a null value is found. 
   * If no properties object is set when this function is called, null is
   * returned; otherwise a String array with the specifed size.
   * @param propKey   The common name of properties keys.
   * @param size   The expected size of properties array.
   * @return A String array containing property values that have specified key name.
   */
  protected String[] getPropArray(String propKey, int size)
  {
    // The array always has the requested length, with null for missing entries. It is null only
    // when there is no properties object.
    String[] pArray = new String[size];
    HECProperties props = getPropertiesObject();
    if (props == null) return null;
    String propVal;
    for (int i = 0; i < pArray.length; i++)
    {
    	propVal = props.getProp(propKey + i);
      if (propVal == null) break;
      pArray[i] = propVal;
    }
    return pArray;
  }
  
  /**
   * Sets the property names and values using the specified Vector to list the 
   * values. The properties will be set with keys like {propKey}0, {propKey}1,...
   * etc. It stops setting when a null property value is found.
   * @param propKey   The common name of properties keys.
   * @param propValues   A Vector that has property values to be set.
   */
  protected void setPropList(String propKey, Vector propValues)
  {
	  if (propValues == null || propKey == null) return;
    HECProperties props = getPropertiesObject();
    if (props == null) return;
    
    int size = propValues.size();
    Object o;
    for (int i = 0; i < size; i++)
    {
    	o = propValues.get(i);
    	// Writing stops at a null value, and keys past the written range keep their old values.
    	if (o == null) break;
    	props.setProp(propKey + i, o.toString() );
	  }
  }

    /**
     * Check to see if the workspace has already been used recently.  If
     * so, it is placed at the front of the list.
     * 
     * @param wkspNames names of recently opened workspaces
     * @param wkspPaths full path of workspace files
     * @param wksp1Name Name to check
     * @param wksp1Path path of name to check
     * @return true if name found else false
     */
    protected boolean checkLastWorkspace(Vector wkspNames, Vector wkspPaths, 
	    String wksp1Name, String wksp1Path)
  {
    if (wkspNames == null || wkspPaths == null) return false;
    if (wksp1Name == null || wksp1Path == null) return false;
    
    // check if already set
    boolean isSet = false;
    int saved = 0;
    int length = wkspNames.size();
    int length2 = wkspPaths.size();

    Object nameObject;
    Object pathObject;
    // A match needs both the name and the path at the same index. The same name with a different
    // path counts as a different workspace.
    for (saved = 0; saved < length; saved++)
    {
    	nameObject = wkspNames.get(saved);
    	// A null entry ends the search, just as a missing key ends getPropList.
    	if (nameObject == null) break;
      if (nameObject.toString().equals(wksp1Name))
      {
				if (saved < length2)
        {
	    	  pathObject = wkspPaths.get(saved);
	    	  if (pathObject == null) break;
          if (pathObject.toString().equals(wksp1Path))
          {
            isSet = true;
            break;
          }
        }
      }
    }
    // Names and paths are moved as a pair so the two lists keep matching by index. For example, B
    // at index 1 in [A,B,C] gives [B,A,C]. Returns true even when the entry is already first.
    if (isSet && saved != 0)
    {      
      wkspNames.add(0, wkspNames.remove(saved));
      wkspPaths.add(0, wkspPaths.remove(saved));
    }
    return isSet;
  }

  public String getHelpFile()
  {
    return null;
  }
  
  public DataListContainer getDataListContainer(RmiDataListContainer o)
  {
    return new DefaultDataListContainer(o);
  }
  
  public HECGlobalProperties getGlobalProperties()
  {
  	// The global properties are loaded lazily on first access. globalProperties must already be
  	// assigned.
  	if (!globalProperties.isLoaded())
  	{
      	globalProperties.loadProperties();
  	}
    return globalProperties;
  }
  
  public HECProperties getProperties()
  {
	  return getPropertiesObject();
  }
  
  /**
   * Returns the name of the properties class, an instance of which will be used by the
   * <code>ClientApp</code> implementation for <code>getProperties()</code> and
   * <code>getAppProp()</code> and <code>putAppProp()</code>.
   * @return String name of the properties class
   */
  public String getPropertiesClassString()
  {
  	return null;
  }
  
  /**
   * Sets a property value associated with a key to the <code>Properties</code> object
   * for this application.
   * @param key   property key name. 
   * @param value   property value to set for the key name
   */
  public void putAppProp(String key, String value)
  {
    HECProperties props = getPropertiesObject();
    if (props == null) return;
    props.setProp(key,value);
  }
  
  /**
   * Gets a property value associated with a key from the <code>Properties</code> 
   * object for this application.
   * @param key   property key name. 
   * @return the property value to get for the key name
   */
  public String getAppProp(String key)
  {
    HECProperties props = getPropertiesObject();
    if (props == null) return null;
    return props.getProp(key);
  }

   /**
    * Returns a list of panels that can be used to alter the global settings
    * from the second tab of the Preferences Menu.
  	* @return a list of panels that can be used to alter the global settings
    * from the second tab of the Preferences Menu.
    */
  public DefaultJPanel[] getGlobalPanels()
  { // provide these settings
    return null;
  }

	/**
	 * Returns true if caching is enabled, otherwise false.
	 * @return boolean value indicating whether caching is enabled
	 */
	public boolean isCachingEnabled()
  {
  	return _cachingEnabled;
  }
  
  public boolean setCachingEnabled(boolean cacheEnabled, String cacheDir)
  {
  	if (cacheEnabled)
  	{
			// Enabling requires a non-empty directory. Otherwise nothing changes and false is
			// returned.
			if (cacheDir == null || cacheDir.length() < 1)
				return false;
			_cacheDir = cacheDir;
  	}
  	_cachingEnabled = cacheEnabled;
  	// The setting is stored in Java preferences and pushed to HecFileImpl, so file access follows
  	// it at once.
  	_preferences.putBoolean("client.cacheEnabled", _cachingEnabled);
  	_preferences.put("client.cacheDirectory", _cacheDir);
  	HecFileImpl.setCachingEnabled(_cachingEnabled);
  	return true;
  }
  
  /**
   * sets the flag indicating whether the app will ask the user for confirm
   * before exit.
   * @param showConfirm if true, confirm on exit.
   */
  public void setShowConfirmOnExit(boolean showConfirm)
  {
  	_showConfirmOnExit = showConfirm;
  	getGlobalProperties().setProp("client.showConfirmOnExit", String.valueOf(showConfirm));
  }
  
  public void setOpenLastWatershed(boolean b)
  {
  	_openLastWatershed = b;
  	getGlobalProperties().setProp("client.loadLastWatershed", Boolean.toString(_openLastWatershed));
  }
  
  public boolean getShowConfirmOnExit()
  {
  	return _showConfirmOnExit;
  }
  
  public boolean getOpenLastWatershed()
  {
  	return _openLastWatershed;
  }
  
	/**
	 * Returns the path string of the directory on the local file system
	 * for storage of cached files downloaded from the servers.
   * @param parse true if the directory is to be parsed for relative path
	 * @return path string of directory for cached file storage
	 */
	public String getCacheDir(boolean parse)
	{
		return (parse ? RMAIO.parsePathName(_cacheDir) : _cacheDir);
	}
	
	/**
	 * Returns the path string of the directory on the local file system
	 * for storage of cached watershed files, below the cache directory and the
	 * login server display name.
	 * @return path string of directory for cached watershed file storage
	 */
	public String getCacheWatershedDir()
  {
  	// The path is built once and kept. Later changes to the cache directory or the login display
  	// name do not change it.
  	if (_cacheWatershedDir == null)
  	{
  		String dir = getCacheDir(true);
  		if (_loginServerDisplayName != null && _loginServerDisplayName.length() > 0)
  		{
  			String login = RMAIO.removeNonPrintable(_loginServerDisplayName);
  			// Spaces and separators are removed so the display name forms a single directory name.
  			// "My Server" gives <cache>/MyServer/Watershed.
  			login = RMAIO.removeChar(login,(char)32); // remove spaces
  			login = RMAIO.removeChar(login, File.separatorChar);
  			dir = dir + File.separator + login;
  		}
  		dir = dir + File.separator + "Watershed";
  		_cacheWatershedDir = dir;
  	}
  	return _cacheWatershedDir;
  }
  
  /**
   * Returns the scheduler object for the workspace
   * @return scheduler object for the workspace
   */
  public ClientScheduler getScheduler()
  {
  	return scheduler;
  }
  
  /**
   * Returns the base location for Watershed files relative to the watershed.directory.* locations
   * @return base directory relative to watershed directories
   */
  public String getBaseWkspDirectory()
  {
  	return _baseWkspDirectory;
  }
  
  /**
   * Sets the base location for watershed files below the watershed locations; "" puts them
   * directly in a location.
   */
  public void setBaseWkspDirectory(String dir)
  {
    _baseWkspDirectory = dir;
  }

  /**
   * Returns the permission string used to check for a valid permission
   * to validate the user has permission to use the program.
   * @return permission string for the application
   */
  public String getAppPermissionString()
  {
  	return "";
  }
  
  /**
   * Returns true if this application has a console window, otherwise false.
   * @return true if this application has a console window, otherwise false.
   */
  public boolean hasConsoleWindow()
  {
    if (_console != null)
      return _console.hasConsoleWindow();
    return false;
  }
  
  /**
   * Displays the console window, if this application has one.
   */
  public void showConsole()
  {
    if (_console != null)
      _console.showConsole();
  }
  
  /**
   * Gets the HECProperties object, created from the class named by
   * getPropertiesClassString() and loaded if needed. If no class name is given
   * or the class is not found, null is returned.
   */
  protected HECProperties getPropertiesObject()
  {
		// The properties object is created by reflection through a no-arg constructor. A failure
		// leaves it null, so creation is retried on the next call.
		if (propertiesObject == null)
    {
			String objName = getPropertiesClassString();
			// assumes class will implement HECProperties
			if (objName == null) return null;
			Class objClass;
			try
			{
				objClass = Class.forName(objName);
			}
			catch (ClassNotFoundException cnfe)
			{
    			System.out.println("getPropertiesObject: Failed to find class " + 
                	objName);
    			return null;
			}
    		try
    		{
                propertiesObject = (HECProperties)objClass.newInstance();
    		}
    		catch (Exception e)
    		{
        		System.out.println("getPropertiesObject: Failed to create Properties object " + 
                	objName + " " + e);
    		}
    	}
		// Loading is checked on every call, so a fresh object is loaded before first use.
		if (propertiesObject != null && !propertiesObject.isLoaded())
		{
            propertiesObject.loadProperties();
		}
    	return propertiesObject;
    }
  
  @Override
  public String getAppType()
  {
		// Subclasses are expected to override this. The base version prints a banner and returns
		// an empty type.
		System.out.println("------------------------------------------------------------------------------------");
		System.out.println(" This method should be overriden in sub-classes ");
		System.out.println("------------------------------------------------------------------------------------");
    return "";
  }

  public boolean isCommandLine()
  {
  	return false;
  }
  
  /**
   * Contacts the server to retrieve the name of the Units System File in use by the server
   * (<b>UNITS_FILE</b>) and opens it through the file cache.
   * @return the Identifier of the locally cached units file, or null if the server can't be
   * reached, doesn't define the file, or the file could not be cached.
   */
  @Override
  public Identifier downLoadUnitsFile()
  {
    Identifier remote;
    String name = null;
    // get units file per server setting
    try
    {
      // A null server value, an RMI failure or a failed cache each give null, and are logged only
      // when "units" debugging is on.
      name = _appServer.getServerProperty("UNITS_FILE");
    }
    catch (java.rmi.RemoteException rE)
    {
      if (Logger.canDebug("units")) {
        System.out.println("downloadUnitsFile:WARNING Communications error with Application server "+
                            rE);
      }
      return null;
    }
    if (name == null)
    {
      if (Logger.canDebug("units")) {
        System.out.println("downloadUnitsFile:WARNING App Server doesn't define it's UNITS_FILE");
      }
      return null;
    }
    remote = new Identifier(name);
    Identifier localFile = openCachedFile(remote,true);
    if (localFile == null)
    {
      if (Logger.canDebug("units")) {
        System.out.println("downloadUnitsFile:WARNING Failed to open Units file "+name);
      }
      return null;
    }
    // This is an identity test: openCachedFile hands back its argument when it did not produce a
    // local copy, so an unchanged reference means nothing was cached.
    if (localFile == remote)
    {
      if (Logger.canDebug("units")) {
        System.out.println("downloadUnitsFile: WARNING Failed to cache Units File");
      }
      return null;
    }
    else
    {
      return localFile;
    }
  }
  
  /**
   * Contacts the Server to retrieve the name of the Parameter File in use by the server
   * (<b>PARAMETER_FILE</b>) and opens it through the file cache.
   * @return the Identifier of the locally cached parameter file, or null if the server can't be
   * reached, doesn't define the file, or the file could not be cached.
   */
  @Override
  public Identifier downLoadParameterFile()
  {
    Identifier remote;
    String name = null;
    // get parameter file per server setting
    try
    {
      name = _appServer.getServerProperty("PARAMETER_FILE");
    }
    catch (java.rmi.RemoteException rE)
    {
      if (Logger.canDebug("parameters")) {
        System.out.println("downLoadParameterFile:WARNING Communications error with Application server "+
                            rE);
      }
      return null;
    }
    if (name == null)
    {
      if (Logger.canDebug("parameters")) {
        System.out.println("downLoadParameterFile:WARNING App Server doesn't define it's PARAMETER_FILE");
      }
      return null;
    }
    remote = new Identifier(name);
    Identifier localFile = openCachedFile(remote,true);
    if (localFile == null)
    {
      if (Logger.canDebug("parameters")) {
        System.out.println("downLoadParameterFile:WARNING Failed to open Parameter file "+name);
      }
      return null;
    }
    // Identity test, as for the units file: the same reference back means the file was not cached
    // locally.
    if (localFile == remote)
    {
      if (Logger.canDebug("parameters")) {
        System.out.println("downLoadParameterFile: WARNING Failed to cache Parameter File");
      }
      return null;
    }
    else
    {
      return localFile;
    }
  }
  
	/**
	 * Gets a file from the network or cache. If in normal networked operation, this method
	 * checks to see if a local cached copy exists of the file represented by the passed
	 * identifer.  If no cached copy exists, the file is downloaded from the server and
	 * stored. The identifier of the local cached copy is returned. If caching is off or
	 * the application is not networked, the instance referenced by tmp is returned.
	 * @param tmp Identifier for the file or directory to return from cache if available
	 * or download from the network if possible.  This may be a file or directory.
	 * @param showMsg true if message boxes should be shown if failure
	 * @return a new instance of Identifier for the cached file, or the the original
	 * instance referenced by tmp, or null if tmp was passed as null.
   */
  public Identifier openCachedFile(Identifier tmp, boolean showMsg)
  {
    if (tmp == null) return tmp;
  	// The original identifier comes back whenever caching is off, the run is not networked, or no
  	// cache directory exists.
  	if (!isCachingEnabled() || !networked)
  		return tmp; // return original if caching is off or send only
    if (app().getCacheWatershedDir() == null)
      return tmp;
    
    // An identifier without a file object is first resolved through the file manager. If that
    // fails, the original is returned unchanged.
    if (tmp.getFile() == null)
    {
      Identifier tmp2 = openRemoteFileID(tmp);
      if (tmp2 == null)
        return tmp;
      tmp = tmp2;
    }
    // Backslashes are normalised first because the cache path is built by comparing '/'-separated
    // prefixes.
    String tmpstr = tmp.getPath().replace('\\','/');//make sure we don't have files with a '\\'
    String cpath = getCachedFilePath(tmpstr);
    if (cpath == null)
      return tmp;
  
  	File cFile = new File(cpath);
		Identifier cache = new Identifier(cFile.getAbsolutePath().replace('\\','/'));
		
		// An existing cache file is used as is. Its contents are never compared with the server
		// copy, so cache modes that reload must remove or overwrite it elsewhere.
		if (!cFile.exists()) {
			// cache file doesn't exist, so attempt download
			if (Logger.canDebug("FileCaching"))
				System.out.println("Attempting download of file "+tmp.getPath()+" to "+cache.getPath());
			// If the download fails, the remote identifier is returned, so callers still get a
			// usable file, just not a local one.
			if (!downLoadFile(tmp, cache)) {
				if (Logger.canDebug("FileCaching"))
					System.out.println("Download file failed, using remote ID");
				return tmp;
			}
			if (Logger.canDebug("FileCaching"))
				System.out.println("Download success, using local copy");
		}
		else {
			if (Logger.canDebug("FileCaching")) {
				System.out.println("Using locally cached file "+cache.getPath());
				System.out.println("instead of remote         "+tmp.getPath());
			}
		}
  	// The returned identifier gets a local file object, so reads go to the cached copy and not to
  	// the server.
  	cache.setFile(new HecFileImpl(new FilePath(cache.getPath())));
  	return cache;
  }
  
  /**
   * Takes the string path for a remote file and builds the matching path in the
   * local watershed cache directory, relative to the application start directory.
   *
   * @param tmp the path to search for
   */
  public String getCachedFilePath(String tmp)
  {
  	if (!isCachingEnabled() || !networked)
  		return null; // null if caching is off or send only
  		
    // Model files are never cached. Returning null makes openCachedFile use the remote identifier.
    if (isModelFile(tmp))
    {
      if (Logger.canDebug("FileCaching"))
        System.out.println("getCachedFilePath: caching disabled for model file "+tmp);
      return null;
    }
    if (Logger.canDebug("FileCaching"))
    	System.out.println("getCachedFilePath: building local path for "+tmp);
    String relpath;

    // A path under the start directory maps straight across. The +1 skips the separator, so start
    // "/a/b" and path "/a/b/d/f.dss" give the relative path "d/f.dss".
    if (tmp.startsWith(getAppStartDir()))
    {
      relpath = tmp.substring(getAppStartDir().length()+1,tmp.length());
    }
    else
    {
      // find the longest leading part of the start directory shared with the path
      String prefix = null;
      String path = null;
      String token, nextToken;
      StringTokenizer st = new StringTokenizer(getAppStartDir(),"/");

      while (st.hasMoreTokens())
      {
	      token = st.nextToken();
	      nextToken = token+"/";
	      // The first token gets a leading '/' because StringTokenizer drops the separators.
	      // Without it, "/a/b/x" would never start with the prefix "a/".
	      if (prefix == null)
	      {
          if ("/".equals("/"))
          {
            if (!nextToken.startsWith("/"))
              nextToken = "/"+nextToken;
          }
          prefix = nextToken;
        }
        else
        {
    	    prefix += nextToken;
        }

        // The walk stops at the first level that no longer matches, so a later level is never
        // tested once an earlier one fails.
        if (tmp.startsWith(prefix))
        {
        	path = prefix;
        }
        else break;
                    
    	  if (st.hasMoreTokens())
    	  {
    	    continue;
    	  }
    	  break;
    	} // loop

      // If not even the first directory level is shared, no local path can be built and the file
      // is not cached.
      if (path != null)
      {
        relpath = tmp.substring(path.length(),tmp.length());
      }
      else
      {
      	if (Logger.canDebug("FileCaching"))
      		System.out.println("getCachedFilePath: failed to build local path for "+tmp);
        return null;
      }
    }

  	// The cached copy mirrors the relative layout below the watershed cache directory. For
  	// example, "x/f.dss" becomes "<cacheWatershedDir>/x/f.dss".
  	String tmpPath = getCacheWatershedDir()+"/"+relpath;
  	if (Logger.canDebug("FileCaching"))
  		System.out.println("getCachedFilePath: built local path "+tmpPath+"\nfor "+tmp);
  
  	return tmpPath;
  }

  /**
   * Determines if the file is a model file, that is one below the forecast
   * directory or the DSS list default directory. Such files are not cached.
   *
   * @param fName String address of the file or directory being tested
   */
  protected boolean isModelFile(String fName)
  {
  	if (_Workspace == null)
  		return false;
  		
    if (_dssListDefaultDir == null && _forecastDir == null)
      return false;

    // This is a substring test, so a match anywhere in the path counts, not only as a leading
    // directory.
    if (_forecastDir != null && fName.indexOf(_forecastDir) >= 0) 
    {
      return true;
    }
    if ( _dssListDefaultDir != null && fName.indexOf(_dssListDefaultDir) >= 0 )
    {
      return true;
    }
    return false;
  }

	/**
	 * Implemention for opening files in the <code>Application</code> interface. If 
   * <code>useCache</code> is true, then this calls <code>openCachedFile</code>,
   * otherwise <code>openRemoteFileID</code>.
	 * @param tmp the identifier for the file or directory
	 * @param useCache true if the caching mechanism should be used
	 * @return the identifier for the cached/remote file or directory, depending on whether
	 * <code>useCache</code> is true or not, and based also on how caching is set up in the
	 * <code>ClientApp</code> implementation.
	 */
	@Override
	public Identifier openFile(Identifier tmp, boolean useCache)
  {
  	if (useCache)
  		return openCachedFile(tmp, false);
  	return openRemoteFileID(tmp);
  }
                                    
    /**
     * Gets the "remote" identifier for the file. A remote identifier is an
     * identifier suitable for opening a file from this applications
     * environment.
     * 
     * @param idfier
     *            the identifier of the file
     */
    public Identifier openRemoteFileID(Identifier idfier)
    {
        Identifier wkspFile = null;
        try
        {
            RmiFileManager rfm = (RmiFileManager) getFileManager()
                    .getRemote();
            wkspFile = rfm.openFile(getUser(), idfier);
        }
        catch (java.rmi.RemoteException re)
        {
            // An RMI failure gives null, so callers must check the result.
            System.out.println("openRemoteFileID:Error Getting Remote File Identifier  " + re);
        }
        return wkspFile;
    }

    /**
     * Create a remote file given a file identifier. This routine is used to
     * create files on the server given a client 'local' file identifier.
     * 
     * @param idfier
     *            the identifier of the file to create, on the notion of a
     *            local identifier.
     */
    @Override
    public Identifier createFile(Identifier idfier)
    {
        Identifier wkspFile = null;
        try
        {
            RmiFileManager rfm = (RmiFileManager) getFileManager()
                    .getRemote();
            wkspFile = rfm.newFile(getUser(), idfier);
        }
        catch (java.rmi.RemoteException re)
        {
            System.out.println("createFile: Error creating Remote File " + re);
        }
        return wkspFile;
    }

	/**
	 * Downloads the <i>file</i> belonging to <i>remoteID</i> file to the local 
	 * file system.
	 * @param remoteID Identifier of remote file object that has <i>file</i> set.
   * @param localID Identifier of the local file to write to.
	 * @return boolean true if the download operation was successful; otherwise false.
	 */
	public static boolean downLoadFile(Identifier remoteID, Identifier localID)
  {
    ByteArrayInputStream is = null;
    FileOutputStream os = null;
    boolean success = true;

    if (remoteID == null || remoteID.getFile() == null) {
      System.out.println("downLoadFile: no remote file id "+
                         "specified or remote file is null");
      return false;
    }
    if ( localID == null ) {
      System.out.println("downLoadFile: no local file id specified");
      return false;
    }
    File theFile = (java.io.File)localID.getFile();
    if ( theFile == null ) {
      theFile = new File( localID.getPath() ); // try to create one
      if (theFile == null) {
        System.out.println("downLoadFile: no local file specified");
        return false;
      }
    }
    // The parent directory is created only when the target file does not yet exist.
    File parentdir = theFile.getParentFile();
    if ( !theFile.exists() ) {
      parentdir = theFile.getParentFile();
      if ( !parentdir.exists() ) {
        parentdir.mkdirs();
      }
      if ( !parentdir.exists() ) {
        System.out.println("downLoadFile: failed to create local directory " +
          parentdir.getAbsolutePath());
        return false;
      }
    }
    if (Logger.canDebug("FileCaching")) {
      System.out.println("downLoadFile: downloading "+ remoteID.getPath());
      System.out.println("downLoadFile: to          "+ localID.getPath());
    }

    try
    {
    	is = remoteID.getFile().getByteArrayInputStream();
      os = new FileOutputStream(localID.getPath());
      if (is == null) {
        if (Logger.canDebug("FileCaching")) {
          System.out.println("downLoadFile:Failed to get stream for source file "+
            remoteID.getFile().getPath()+" reading from server instead.");
        }
        success = false;
      }
      else {
        byte buffer[] = new byte[1024];
        int size = 0;

        // Copy in 1024-byte blocks until read returns -1 at end of stream.
        while ((size = is.read(buffer)) > -1)
          os.write(buffer,0,size);
        os.flush();
      }
    }
    catch (IOException io)
    {
      System.out.println("downloadFile: failed to download "+remoteID.getPath()+
        " to "+localID.getPath());
      System.out.println("downloadFile: Error "+io);
      success = false;
    }
    finally
    {
      // Both streams are closed in finally. A failure to close also marks the download as failed.
      try
      {
        if (is != null) is.close();
        if (os != null) os.close();
      }
      catch (IOException io)
      {
        success = false;
      }
    }
    if (!success && os != null)
      new File(localID.getPath()).delete();
    return success;
	}

    /**
     * given a workspace identifier, open the workspace file and set the
     * identifier's name and description from it - several routines expect
     * this to be set.
     * 
     * @param wkspFile
     *            workspace/watershed id
     * @return boolean true if the id was set properly, otherwise false
     */
    protected boolean setWorkspaceIDInfo(Identifier wkspFile)
    {
        if (wkspFile == null)
            return false;
        Identifier remoteFile = openRemoteFileID( wkspFile );
        if (remoteFile == null)
        		return false;
        String tmp, type, value;
        BufferedReader br = null;
        try
        {
        	if ( remoteFile.getFile() == null ) return false;
	        br = remoteFile.getFile().getBufferedReader();
			if (br == null)
				return false;
            tmp = br.readLine();
            while (tmp != null)
            {
                tmp = tmp.trim();
                type = RMAIO.getType(tmp, "=");
                value = RMAIO.getParam(tmp, "=");
                // Lines are "key=value". Reading stops after the description once a non-empty name
                // is set, so a name that follows the description is still picked up.
                if (type.compareTo("WorkspaceName") == 0)
                  wkspFile.setName(value);
                else if (type.compareTo("WorkspaceDescription") == 0)
                {
                  wkspFile.setDescription(value);
                  if (wkspFile.getName().length() != 0)
                    break;
                }
                tmp = br.readLine();
            }
            br.close();
        }
        catch (IOException io)
        {
            System.out.println("setWorkspaceIDInfo:IOError reading "
                    + wkspFile.getPath() + " Error:" + io);
            try
            {
                if (br != null)
                    br.close();
            }
            catch (IOException closeErr)
            {
            }
            return false;
        }
        return true;
    }
    
    public boolean isStandalone()
  	{
  		return standalone;
  	}
  
  /**
   * Returns the specified property from the server.
   *
   * @param propName property to return
   * @return the value associated with the given property, or null on an RMI error
   */
  public String getServerProperty(String propName)
  {
    String value = null;
    try
    {
      value = _appServer.getServerProperty(propName);
    }
    catch (java.rmi.RemoteException re)
    {
      System.out.println("getServerPropery("+propName+") RMI Error "+re);
    }
    return value;
  }
  
  /**
   * Retrieves the Property value for the key name string (<code>propName</code>)
   *
   * @param propName property to return
   * @return the value associated with the given property
   */
  @Override
  public String getApplicationProperty(String propName)
  {
    return getServerProperty(propName);
  }
  
  /**
   * Returns true if the application is using RMI services for its operation
   * with a remote server.
   * 
   * @return a boolean indicating whether the application is using RMI services.
   */
  @Override
  public boolean isNetworked()
  {
    return networked;
  }
  
	/**
	* Gets a listing of files and directories in the specified directory.  If the
	* filter is a specified pattern, the matching files are returned; otherwise
	* all files and directories are returned.
	* @param dirPath the full path to a directory
	* @param filter the file name pattern
	* @return a list of Identifier objects representing files and directories in the
	* specified directory
	*/
  @Override
  public List getFileList(String dirPath, String filter)
  {
    List idList = null;
    try
    {
      // An RMI failure gives null rather than an empty list.
      idList = ((RmiFileManager)_app.getFileManager().getRemote()).
                                                    getRemoteFileIDList(app().getUser(),
                                                    dirPath, filter);
    }
    catch ( java.rmi.RemoteException re )
    {
      System.out.println("getDriveList: RMI error getting file list for "+
      		dirPath+" Error:"+re);
  	  idList = null;
    }
  	return idList;
  }
  
	/**
	* Gets a listing of all drive letters available on the file system
	* @return a list of Identifier objects representing file drives
	*/
  @Override
  public List getDriveList()
  {
    List idList = null;
  	try
  	{
  		idList = ((RmiFileManager)_app.getFileManager().getRemote()).
      		                                              getRemoteDriveIDList(app().getUser());
  	}
    catch ( java.rmi.RemoteException re )
    {
      System.out.println("getDriveList: RMI error getting drive list "+re);
  	  idList = null;
  	}
  	return idList;
  }
  
  /**
   * unlocks a file with lock details in FileLock object
   * @return the file manager's result, or false on an RMI error
   */
  @Override
  public boolean unlockFile(Identifier ID, FileLock fileLock)
  {
    boolean locked;
    try
    {
      // An RMI failure is reported as false, the same as a refused unlock.
      locked = ((RmiFileManager)_app.getFileManager().getRemote()).
                                     unlockFile(ID, fileLock);
    }
    catch (java.rmi.RemoteException re)
    {
      locked = false;
      System.out.println("unlockFile: RMI Error unlocking "+ID.getPath()+" Error:"+re);
    }
    return locked;
  }
  
  /**
   * locks a file with lock details in FileLock object
   * @return the file manager's result, or false on an RMI error
   */
  @Override
  public boolean lockFile(Identifier ID, FileLock fileLock)
  {
    boolean locked;
    try
    {
      locked = ((RmiFileManager)_app.getFileManager().getRemote()).
                                     lockFile(ID, fileLock);
    }
    catch (java.rmi.RemoteException re)
    {
      locked = false;
      System.out.println("lockFile: RMI Error unlocking "+ID.getPath()+" Error:"+re);
    }
    return locked;
  }
  
  /**
   * Returns the application version number (major.minor) as a String.
   * @return application version
   */
  public static String getVersionString()
  {
    // Keeps only major.minor. "3.1.2" gives "3.1". A stamp with fewer than two dots falls back to
    // "1.2".
    String ver[] = RMAIO.getVersionStamp();
    if (ver != null && ver[0] != null) {
        int i = ver[0].indexOf(".");
        if (i > -1) {
            int j = ver[0].indexOf(".",i+1);
            if (j > -1) return ver[0].substring(0,j);
        }
    }
    return "1.2";
  }

  /**
   * Turn off whether the System.exit method will be allowed.
   * 
   * @param exitAllowed false if System.exit is prohibited
   */
  public static void setCanExitJVM(boolean exitAllowed)
  {
    // The flag is static, so it applies to every window listener in the JVM.
    exitJvmAllowed = exitAllowed;
  }
  
  /**
   * Gets whether the JVM can be exited from the window listener.
   * 
   * @return true if the JVM can be exited
   */
  public static boolean canExitJVM()
  {
    return exitJvmAllowed;
  }
}
