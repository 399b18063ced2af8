/*
 * Save-button handler for an internal frame built by HtmlViewerPanel.createInternalFrame; it finds
 * the frame's HtmlViewerPanel and calls save on it.
 */
package hms.gui.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

final class SaveHtmlFrameListener implements ActionListener
{
    private final JInternalFrame frame;

    SaveHtmlFrameListener(final JInternalFrame frame)
    {
        this.frame=frame;
    }

    public void actionPerformed(ActionEvent e)
    {
         Container c = frame.getContentPane();
         Component component = null;
         Component[] cList = c.getComponents();
         // Only the direct children of the content pane are searched; if none is an
         // HtmlViewerPanel, the click does nothing.
         for( int i=0; i<cList.length; i++ )
         {
            component = cList[i];
            if( component instanceof HtmlViewerPanel )
               break;
            component = null;
         }
         if( component != null )
         {
            HtmlViewerPanel panel = (HtmlViewerPanel)component;
            panel.save();
         }
    }
}
