/*
 * Keeps a combo-box list of the current project's manager proxies in step with project and manager
 * events. Opening a project registers this model as the project's manager listener and loads the
 * proxies of the class returned by getManagerClass. Closing a project unregisters it and empties
 * the list. Each added manager becomes the selection. Deleting one moves the selection to the
 * first remaining entry, or to null when the list is empty.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.util.List;

import rma.awt.RMAListModel;

class AnalysisGroupListModel extends RMAListModel implements ProjectListener, ProjectManagerListener, javax.swing.ComboBoxModel {
    final DefaultAnalysisTab analysisTab;
    public AnalysisGroupListModel(DefaultAnalysisTab analysisTab) {
        super(true);
        this.analysisTab = analysisTab;
        // Registering with the static listener list delivers open and close events without this
        // model holding a project reference.
        Project.addStaticProjectListener(this);
    }
    public void projectOpened(ProjectEvent event) {
        Project project = Project.getCurrentProject();
        if(project==null)
            return;
        project.addManagerListener(this);
        // The manager class is asked of the browser frame at open time, so it follows whatever the
        // frame reports then.
        List managerList = project.getManagerProxyListForType(getManagerClass());
        if(managerList==null)
            return;
        addAll(managerList);
    }

    public void projectClosed(ProjectEvent event) {
        Project project = Project.getCurrentProject();
        if(project==null)
            return;
        project.removeManagerListener(this);
        removeAllElements();
    }

    public void projectLoaded(ProjectEvent event) {
    }

    public void childProjectOpened(ProjectEvent event) {
    }

    public void projectSaved(ProjectEvent event) {
    }

    public void managerAdded(ManagerProxy proxy) {
        addElement(proxy);
        setSelectedItem(proxy);
    }
    public void managerDeleted(ManagerProxy proxy) {
        removeElement(proxy);
        if(size()>0) {
            setSelectedItem(getElementAt(0));
        }
        else
            setSelectedItem(null);
    }
    public Class getManagerClass() {
        return Browser.getBrowserFrame().getAnalysisGroupClass();
    }

}
