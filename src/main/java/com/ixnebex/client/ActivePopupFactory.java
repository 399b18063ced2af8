package com.ixnebex.client;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Anchors popups to the JOptionPane root frame when the invoker's window is not active.
 */
final class ActivePopupFactory extends PopupFactory
{
    @Override
    public Popup getPopup(Component component, Component component1, int i, int j)
    {
        Window window = SwingUtilities.getWindowAncestor(component);
        // The invoker must be inside a window, or getWindowAncestor gives null here.
        if(window.isActive())
        {
            return super.getPopup(component, component1, i, j);
        } else
        {
            return super.getPopup(JOptionPane.getRootFrame(), component1, i, j);
        }
    }

    ActivePopupFactory()
    {
    }
}
