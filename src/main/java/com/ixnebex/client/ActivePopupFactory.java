/*
 * Creates Swing popups for an owner component. If the owner's window is active, the popup is
 * parented to that window; otherwise it goes to JOptionPane's shared root frame. Contents and
 * position pass through unchanged.
 */
package com.ixnebex.client;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

final class ActivePopupFactory extends PopupFactory
{
    @Override
    public Popup getPopup(Component owner, Component contents, int x, int y)
    {
        Window window = SwingUtilities.getWindowAncestor(owner);
        if(window.isActive())
        {
            return super.getPopup(owner, contents, x, y);
        } else
        {
            return super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
        }
    }

    ActivePopupFactory()
    {
    }
}
