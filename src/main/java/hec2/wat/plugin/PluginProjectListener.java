/*
 * Relays project lifecycle events to every plugin listed by WatPluginManager.getPlugins(),
 * skipping null entries. A newly opened project with no file on disk is handed to each plugin's
 * createProject. A loaded project makes each plugin close its current project and then call
 * openProject. Closing calls close(false) on each plugin, and shutdown calls close(true). Program
 * toolbar actions whose "Default" value equals a plugin's name are enabled only when that plugin
 * succeeds, and closing a project disables all of them.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.event.BrowserListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;

import hec2.wat.client.WatFrame;
import hec2.wat.model.WatProject;

import java.util.List;

import javax.swing.Action;

class PluginProjectListener
  implements BrowserListener, ProjectListener
{
  public PluginProjectListener()
  {
  }

  public void projectOpened(ProjectEvent pe)
  {
    // A missing event or project is ignored rather than passed to the plugins.
    if ((pe == null) || (pe.getProject() == null))
    {
      return;
    }
    
    // Only a project whose file is absent or not yet on disk goes on to plugin creation here; a
    // project with an existing file returns early.
    if ((pe.getProject().getProjectFile() != null) && 
    		(pe.getProject().getProjectFile().exists())) {
      return;
    }
    
    if (pe.getProject().isNoProject()) {
      return;
    }
    
    // The cast requires the event's project to be a WatProject, or a ClassCastException is thrown.
    WatProject wProj = (WatProject)pe.getProject();
        
    ToolBarGroup programToolbar = wProj.getProgramToolbar();
    // Stays null when there is no program toolbar, so plugins are still created but no action is
    // enabled.
    List toolBarActions = null;
    if (programToolbar != null) {
      toolBarActions = programToolbar.getActions();
    }
    
    for (int i = 0; i < WatPluginManager.getPlugins().size(); i++) {
      BasicWatPlugin plugin = (BasicWatPlugin)WatPluginManager.getPlugins().get(i);
      if (plugin == null) {
        continue;
      }
      boolean okay = plugin.createProject(pe.getProject());
      if (!(okay))
      {
        System.out.println("projectOpened:" + plugin + " failed to open project " + pe.getProject());
      }
      else if (toolBarActions != null)
      {
        int nToolBarActions = toolBarActions.size();
        for (int j = 0; j < nToolBarActions; j++)
        {
          Action action = (Action)toolBarActions.get(j);
          // Actions are linked to plugins through the "Default" value, and untagged actions are
          // skipped. A tag enables an action only when it equals the plugin's name, so a plugin
          // named "SSP" enables only actions tagged "SSP".
          if ((action == null) || (action.getValue("Default") == null))
          {
            continue;
          }
          Object actionTag = action.getValue("Default");
          if (actionTag.equals(plugin.getName())) {
            action.setEnabled(true);
          }
        }
      }
    }
  }

  public void projectClosed(ProjectEvent pe)
  {
    for (int i = 0; i < WatPluginManager.getPlugins().size(); i++) {
      BasicWatPlugin plugin = (BasicWatPlugin)WatPluginManager.getPlugins().get(i);
      if (plugin == null) {
        continue;
      }
      plugin.close(false);
    }
    
    // The toolbar comes from the browser frame's current project, not from the event, so the frame
    // must still hold a WatProject at this point.
    WatProject wProj = (WatProject)Browser.getBrowserFrame().getCurrentProject();
    ToolBarGroup programToolbar = wProj.getProgramToolbar();
    if (programToolbar == null)
    {
      return;
    }
    List toolBarActions = programToolbar.getActions();
    int nToolBarActions = toolBarActions.size();
    // Every action is disabled whatever its tag, unlike the open paths, which enable only matching
    // ones.
    for (int j = 0; j < nToolBarActions; j++)
    {
      Action action = (Action)toolBarActions.get(j);
      action.setEnabled(false);
    }
  }

  public void childProjectOpened(ProjectEvent projectevent)
  {
  }

  public void projectSaved(ProjectEvent projectevent)
  {
  }

  public void shuttingDown()
  {
    for (int i = 0; i < WatPluginManager.getPlugins().size(); i++) {
      BasicWatPlugin plugin = (BasicWatPlugin)WatPluginManager.getPlugins().get(i);
      if (plugin == null) {
        continue;
      }
      // Shutdown passes true, whereas projectClosed passes false for the same per-plugin close.
      plugin.close(true);
    }
  }

  public void projectLoaded(ProjectEvent pe)
  {
    WatProject wProj = (WatProject)pe.getProject();
    ToolBarGroup programToolbar = wProj.getProgramToolbar();
    List toolBarActions = null;
    if (programToolbar != null) {
      toolBarActions = programToolbar.getActions();
    }
    
    System.out.println("projectLoaded:got ProjectLoaded for " + wProj);
    for (int i = 0; i < WatPluginManager.getPlugins().size(); i++) {
      BasicWatPlugin plugin = (BasicWatPlugin)WatPluginManager.getPlugins().get(i);
      if (plugin == null) {
        continue;
      }
      
      // Closing and opening sit in separate try blocks. A plugin whose close fails still gets
      // openProject, and one plugin's exception does not stop the loop for the rest.
      try {
        String pluginProjectName = plugin.getProjectName();
        // A null or empty project name means the plugin has nothing open, so close is skipped.
        if ((pluginProjectName != null) && (pluginProjectName.length() > 0))
          plugin.close(false);
      }
      catch (Exception e) {
        System.out.println("projectLoaded:Exception telling " + plugin.getName() + " to close it's current project");
      }
      
      try
      {
        boolean okay = plugin.openProject(pe.getProject());
        if (!(okay))
        {
          System.out.println("projectLoaded:" + plugin + " failed to open project " + pe.getProject());
        }
        else if (toolBarActions != null)
        {
          int nToolBarActions = toolBarActions.size();
          for (int j = 0; j < nToolBarActions; j++)
          {
            Action action = (Action)toolBarActions.get(j);
            if ((action == null) || (action.getValue("Default") == null))
            {
              continue;
            }
            Object actionTag = action.getValue("Default");
            if (actionTag.equals(plugin.getName()))
              action.setEnabled(true);
          }
        }
      }
      catch (Exception e) {
        System.out.println("projectLoaded:Exception loading project for plugin " + plugin.getName() + " Error:" + e);
        e.printStackTrace();
      }
    }
    ((WatFrame)Browser.getBrowserFrame()).rebuildPluginEditMenu();
  }
}
