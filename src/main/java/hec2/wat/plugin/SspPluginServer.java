/*
 * Runs the SSP application behind the plugin server interface. main reads the RMI port, defaulting
 * to 1904, and calls init with this class name. startApp creates the HecNfServerHandler and
 * launches SSP with no frame shown and no permission to exit the JVM. Closing, opening and naming
 * projects are delegated to the handler, while createProject builds a new project itself through
 * ProjectCreationTask.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec2.ssp.client.SSP;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.wat.util.WatI18n;

public class SspPluginServer extends AbstractBasicJavaPluginServer
  implements HecNfPlugin
{
  private HecNfServerHandler handler;

  public static final String NAME = WatI18n.getI18n("Plugin.SSP").getText();

  public void startApp()
  {
    this.handler = new HecNfServerHandler(this);

    String[] args = new String[0];
    Browser.setNoFrameDisplayed(true);
    Browser.setCanExitJVM(false);
    SSP.main(args);
  }

  public void closeProject()
  {
    this.handler.closeProject();
  }

  /**
   * Synchronized, so concurrent creation requests run one at a time.
   */
  public synchronized boolean createProject(String name, String path, int type, int option)
  {
    NewSSPProjectFactory factory = new NewSSPProjectFactory();
    boolean success = false;
    // Appends the "ssp/" subfolder, so "C:/w" becomes "C:/w/ssp/", and that directory is created
    // before the factory runs.
    if (!(path.endsWith("/")))
      path = path + "/";
    path = path + "ssp/";
    FileManagerImpl.getFileManager().getFile(path).mkdirs();
    RmaFile file = FileManagerImpl.getFileManager().getFile(path);
    // The factory receives an empty path string and the ssp directory as its file.
    ProjectCreationTask task = new ProjectCreationTask(this, name, "", type, file);
    Project project = task.createProjectOnEdt(factory);
    success = project != null;
    return success;
  }

  public boolean openProject(String watershedName, String folderPath)
    throws PluginException
  {
    // Looks in the "ssp/" subfolder for files matching "*.sty".
    Project file = this.handler.openProject(watershedName, folderPath, "ssp/", "*.sty");
    return file != null;
  }

  public String getProjectName()
  {
    return this.handler.getProjectName();
  }

  public static void main(String[] args)
  {
    int port = getRmiPort(args, 1904);

    init(port, "hec2.wat.plugin.SspPluginServer");
    System.out.println("main:SSP server up and running");
  }
}
