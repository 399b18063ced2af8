/*
 * Keeps a named group of toolbar actions. Once a ToolbarPanel is attached, each newly added action
 * is also placed on that panel and its button is returned.
 */
package com.ixnebex.client;

import com.ixnebex.ui.ToolbarPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import rma.awt.action.ActionButton;

public class ToolBarGroup
{
    private String
            name;
    private List
            actions = new ArrayList();
    private ToolbarPanel
            toolbarPanel;

    public ToolBarGroup(String name)
    {
        this.name = name;
    }

    public ActionButton add(Action action)
    {
        // A null action is ignored and nothing is recorded.
        if(action == null)
        {
            return null;
        }
        actions.add(action);

        // Before setToolbarPanel, actions are only recorded and null is returned. This class does
        // not move them onto a panel attached later.
        if(toolbarPanel != null)
        {
            return toolbarPanel.addAction(action);
        } else
        {
            return null;
        }
    }

    public List getActions()
    {
        // Returns the group's own list, so changes made by callers affect the group.
        return actions;
    }

    public String getName()
    {
        return name;
    }

    public void setToolbarPanel(ToolbarPanel toolbarpanel)
    {
        toolbarPanel = toolbarpanel;
    }
}
