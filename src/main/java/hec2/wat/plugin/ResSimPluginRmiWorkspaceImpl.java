package hec2.wat.plugin;

import hec.rss.server.AutoLoadRssRmiWorkspaceImpl;

/**
 * RMI workspace implementation for the ResSim Plugin.
 * ResSimPluginServer registers it under the "autorss" workspace mapping:
 * RSS.Workspace().getData().addWorkspaceMapping("autorss", "hec2.wat.plugin.ResSimPluginRmiWorkspaceImpl");
 *
 */
public class ResSimPluginRmiWorkspaceImpl extends AutoLoadRssRmiWorkspaceImpl
{
}
