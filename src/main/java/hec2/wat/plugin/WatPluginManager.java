/*
 * Static registry of plugins shared by the application. The static initializer creates one
 * PluginProjectListener, registers it for project events and, when a browser exists, for browser
 * events, and then creates the plugin list. register adds each new plugin, wires it to the browser
 * frame for messages and, for importing WatPlugins, adds an import menu action.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;

import hec2.wat.client.WatFrame;
import hec2.wat.util.WatI18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;

public class WatPluginManager
{
  private static PluginProjectListener listener;
  private static List plugins;

  public static void register(BasicWatPlugin plugin)
  {
    if (plugin == null) {
      return;
    }
    // Duplicates are detected with equals, so registering the same plugin twice has no effect.
    if (plugins.contains(plugin)) {
      return;
    }
    plugins.add(plugin);
    if (Browser.getBrowserFrame() != null) {
      plugin.addMessageTaker(Browser.getBrowserFrame());
    }
    if (plugin instanceof WatPlugin) {
      WatPlugin watPlugin = (WatPlugin)plugin;
      if (watPlugin.canImport()) {
        // Without a browser frame, the method returns after the plugin is already in the list, so
        // registration still counts.
        if (Browser.getBrowserFrame() == null)
          return;
        Browser.getBrowserFrame().addMessage(WatI18n.getI18n("Plugin.Registered.Msg").format(plugin));
        JMenu fileImportMenu = ((WatFrame)Browser.getBrowserFrame()).getFileImportMenu();
        if (fileImportMenu != null)
          fileImportMenu.add(new PluginImportAction(watPlugin));
      }
    }
  }

  public static List getPlugins()
  {
    // Returns a read-only view of the live list, so later registrations show through it.
    return Collections.unmodifiableList(plugins);
  }

  static
  {
    listener = new PluginProjectListener();
    Project.addStaticProjectListener(listener);
    if (Browser.getBrowser() != null)
      Browser.getBrowser().addBrowserListener(listener);
    plugins = new ArrayList();
  }
}
