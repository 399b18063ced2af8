/*
 * Keeps a scrollable MDI desktop sized to its internal frames. After each open, close, minimize,
 * activate, drag end or resize end, resizeDesktop grows the desktop pane to cover the farthest
 * frame edge or the visible area. That work happens only when the pane sits in a JViewport inside
 * a JScrollPane. maximizeFrame fits a frame to the scroll pane and sets the maximizing flag so
 * resizeDesktop stays idle meanwhile. Activations are also passed on to the registered listeners.
 */
package rma.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import rma.awt.event.DesktopManagerEvent;

public class MDIDesktopManager extends DefaultDesktopManager
{
  private MDIDesktopPane desktopPane;  
  /**
   * Is true only while maximizeFrame runs; the finally block clears it even when the method
   * returns early.
   */
  private boolean maximizing;
  
  List listeners = new ArrayList();
  
  public MDIDesktopManager(MDIDesktopPane desktopPane)
  {
    this.desktopPane = desktopPane;  
  }
  
  /**
   * Null and already-registered listeners are ignored, so each listener is notified at most once
   * per activation.
   */
  public synchronized void addDekstopManagerListner(DesktopManagerListener listener)
  {
    if(listener == null || listeners.contains(listener))
      return;
      
    listeners.add(listener);
  }
  
  private void fireFrameActivated(JInternalFrame frame)
  {
    DesktopManagerEvent event = new DesktopManagerEvent(this, 0, frame);
    
    // Listeners are notified in the order they were added.
    for(int i=0;i<listeners.size();i++)
    {
      ((DesktopManagerListener) listeners.get(i)).frameActivated(event);
    }
  }
  
  public void dragFrame(JComponent f, int newX, int newY)
  {
    Rectangle tmp = f.getParent().getBounds();
           
    // Clamping to zero keeps a frame from being dragged past the desktop's left or top edge.
    if(newX < 0)
      newX = 0;
    if(newY < 0)
      newY = 0;
      
    super.dragFrame(f, newX, newY);
  }

  public void endResizingFrame(JComponent f)
  {
    super.endResizingFrame(f);
    resizeDesktop();
  }

  public void endDraggingFrame(JComponent f)
  {
    super.endDraggingFrame(f);
    resizeDesktop();
  }
  
  /**
   * Sets the desktop to the visible area minus the scroll pane border insets and minus any visible
   * scroll bar. For example, 800x600 visible with a 16-pixel vertical bar gives 784x600. Does
   * nothing without a scroll pane.
   */
  public void setNormalSize()
  {
    JScrollPane scrollPane = getScrollPane();
    Insets scrollInsets = getDesktopInsets();
    Dimension d;
    
    if (scrollPane != null)
    {
      d = scrollPane.getVisibleRect().getSize();
      if(scrollPane.getBorder() != null)
      {
        d.setSize(d.getWidth() - scrollInsets.left - scrollInsets.right, d.getHeight()
                        - scrollInsets.top - scrollInsets.bottom);
      }
     
      double desktopWidth = d.getWidth();
      double desktopHeight = d.getHeight();
      
      if (scrollPane.getVerticalScrollBar().isVisible())
      {
        desktopWidth = desktopWidth - scrollPane.getVerticalScrollBar().getWidth();
      }
      if (scrollPane.getHorizontalScrollBar().isVisible())
      {
        desktopHeight = desktopHeight - scrollPane.getHorizontalScrollBar().getHeight();
      }
      d.setSize(desktopWidth, desktopHeight);
      desktopPane.setAllSize(d);
      scrollPane.invalidate();
      scrollPane.validate();
    }
  }

  /**
   * Returns zero insets when there is no scroll pane or it has no border, so callers can subtract
   * unconditionally.
   */
  private Insets getDesktopInsets()
  {
    JScrollPane scrollPane = getScrollPane();
    if (scrollPane == null || scrollPane.getBorder() == null)
          return new Insets(0,0,0,0);
    return  getScrollPane().getBorder().getBorderInsets(scrollPane);
  }

  /**
   * Looks exactly two levels up: desktop pane, then viewport, then scroll pane. Any other nesting
   * returns null.
   */
  private JScrollPane getScrollPane()
  {
    if (desktopPane.getParent() instanceof JViewport)
    {
      JViewport viewPort = (JViewport) desktopPane.getParent();
      if (viewPort.getParent() instanceof JScrollPane)
      {
        JScrollPane scrollPane = (JScrollPane) viewPort.getParent();
        return scrollPane;
      }
    }
    return null;
  }
  
  public void maximizeFrame(JInternalFrame f)
  {
    maximizing=true;
    try
    {
      Rectangle pb = null;
	  
      // The desktop is shrunk to the visible area and the scroll bars are hidden, so the maximized
      // frame fills the view without scrolling.
      setNormalSize();
      
      desktopPane.setSize(desktopPane.getPreferredSize());
      JScrollPane sP = getScrollPane();
      if(sP != null)
      {
        sP.getVerticalScrollBar().setVisible(false);
        sP.getHorizontalScrollBar().setVisible(false);
      }	  
	  
      if (!f.isIcon())
      {
        JScrollPane scrollPane = getScrollPane();
        if(scrollPane != null)
        {
          pb = scrollPane.getBounds();        
          Insets scrollInsets = scrollPane.getInsets();
          pb.width -= scrollInsets.left + scrollInsets.right;
          pb.height -= scrollInsets.top + scrollInsets.bottom;
        }
        else
        {
          pb = f.getParent().getBounds();
        }
      }
      else
      {
        // An iconified frame takes its size from its icon's container and is de-iconified. If the
        // icon has no parent, the frame is left unchanged.
        Container desktopIcon = f.getDesktopIcon().getParent();
        if (desktopIcon == null)
          return;
        pb = desktopIcon.getBounds();
        
        try
        {
          f.setIcon(false);
        }
        catch (PropertyVetoException ignored) 
        {
        }
      }      
      // The current bounds are saved as normal bounds so that restoring the frame can return it
      // there.
      f.setNormalBounds(f.getBounds());
      setBoundsForFrame(f, 0, 0, pb.width, pb.height);
      // A veto of selection is ignored; the frame stays maximized either way.
      try
      {
        f.setSelected(true);
      }
      catch (PropertyVetoException ignored) 
      {
      }
      removeIconFor(f);
    }
    finally 
    {
      maximizing=false;
    }
  }  
  
  public void activateFrame(JInternalFrame f)
  {
    super.activateFrame(f);
    resizeDesktop();
    
    fireFrameActivated(f);
  }

  public void openFrame(JInternalFrame f) 
  {	  
    super.openFrame(f);
    resizeDesktop();
  }

  public void closeFrame(JInternalFrame f)
  {	  
    super.closeFrame(f);
    resizeDesktop();
  }
  
  public void minimizeFrame(JInternalFrame f) 
  {	
    super.minimizeFrame(f);
    resizeDesktop(); 
  }

  protected void resizeDesktop() 
  {	  
  	
    // Any call reached while maximizeFrame runs returns here, so a maximize is not undone by
    // resizing the desktop to the frames.
    if(maximizing)
      return;

    int w = 0;
    int h = 0;
    JScrollPane scrollPane = getScrollPane();
    Insets scrollInsets = getDesktopInsets();
    
    if (scrollPane != null) 
    {
      JInternalFrame[] allframes = desktopPane.getAllFrames();

      for (int i = 0; i < allframes.length; i++) 
      {
	  	
        // With any maximized frame the desktop keeps its size.
        if (allframes[i].isMaximum())   
          return;
		
        // w and h become the largest right and bottom edges among visible frames; hidden frames do
        // not count.
        if (allframes[i].isVisible()) 
	    {
          if (allframes[i].getX() + allframes[i].getWidth() > w)
            w = allframes[i].getX() + allframes[i].getWidth();
          if (allframes[i].getY() + allframes[i].getHeight() > h)
            h = allframes[i].getY() + allframes[i].getHeight();
        }
      }
      Dimension d = scrollPane.getVisibleRect().getSize();
      if(scrollPane.getBorder() != null)
      {
        d.setSize(d.getWidth() - scrollInsets.left - scrollInsets.right, d.getHeight()
                        - scrollInsets.top - scrollInsets.bottom);
      }
     
      // When the frames fit, the desktop is set 20 pixels smaller than the visible area in that
      // dimension. For example, with 800x600 visible and frames reaching 500 across and 700 down,
      // the desktop becomes 780x700, so only vertical scrolling appears.
      if (w <= d.getWidth())
              w = (int) d.getWidth() - 20;
      if (h <= d.getHeight())
              h = (int) d.getHeight() - 20;
      desktopPane.setAllSize(w, h);
      scrollPane.invalidate();
      scrollPane.validate();
    }
  }
  
  

}
