/*
 * Builds an SSP project with a NewSSPProjectFactory on the AWT event dispatch thread, saves it,
 * and hands the result back to the calling thread. createProjectOnEdt stores the factory and then
 * blocks in invokeAndWait until run has finished, so the project field is filled before it is
 * read.
 */
package hec2.wat.plugin;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec2.ssp.factories.NewSSPProjectFactory;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

class ProjectCreationTask
  implements Runnable
{
  private String projectName;
  private String projectPath;
  private int projectType;
  private RmaFile projectFile;
  private NewSSPProjectFactory factory;
  private Project project;
  final SspPluginServer server;

  public ProjectCreationTask(SspPluginServer server, String name, String path, int type, RmaFile file)
  {
    this.server = server;
    this.projectName = name;
    this.projectPath = path;
    this.projectType = type;
    this.projectFile = file;
  }

  public Project createProjectOnEdt(NewSSPProjectFactory factory)
  {
    this.factory = factory;
    try
    {
      // EventQueue.invokeAndWait throws an Error if it is called from the dispatch thread itself,
      // so callers must be on another thread.
      EventQueue.invokeAndWait(this);
    } catch (InterruptedException ex) {
      System.out.println("createProject:InterruptedException " + ex);
      ex.printStackTrace();
    }
    catch (InvocationTargetException ite) {
      System.out.println("createProject:InvocationTargetException " + ite.getTargetException());
      ite.getTargetException().printStackTrace();
    }
    // After a failure, this returns whatever run had assigned. That is null when createProject
    // threw, and a non-null project when only saveProject threw.
    return this.project;
  }

  public void run() {
    this.project = this.factory.createProject(this.projectName, this.projectPath, this.projectType, this.projectFile);
    this.project.saveProject();
  }
}
