/*
 * Frame for the time-series table of one basin element, identified by the element name and a data
 * set whose element type picks the setup task. updateView queues that type's task on the event
 * thread. The window close button is routed to close, which cleans up panel, unregisters the frame
 * from the main frame and disposes it.
 */
package hms.gui;

import hms.Hms;
import hms.Icons;
import hms.gui.results.ResultData;
import hms.gui.results.ResultsPanel;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TimeSeriesTableFrame extends JFrame implements ResultData
{
   private String name;
   private BasinElement2 dataSet;
   Point location;
   ResultsPanel panel;

   public TimeSeriesTableFrame(String name, BasinElement2 dataSet, Point point)
   {
      setIconImage(Icons.getIcon("EX_TimeSeriesTable").getImage());
      setResizable(true);
      // Window events must be enabled for processWindowEvent to receive them, and
      // DO_NOTHING_ON_CLOSE stops Swing from hiding the frame itself so close can do the teardown.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      this.name = name;
      this.dataSet = dataSet;
      this.location = point;
   }

   public void processWindowEvent(WindowEvent e)
   {
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         close();
      }
      else
      {
         super.processWindowEvent(e);
      }
   }

   /**
    * Same teardown as close but without panel.cleanup, so it works when panel is null.
    */
   public void discard()
   {
      setVisible(false);
      panel = null;

      MainFrame frame = Hms.hmsFrame();
      if (frame != null) frame.removeFrame(this);

      dispose();
   }

   public void close()
   {
      setVisible(false);
      // panel must be set here; close dereferences it before clearing it.
      panel.cleanup();
      panel = null;

      MainFrame frame = Hms.hmsFrame();
      // With no main frame there is nothing to unregister from; dispose still runs.
      if (frame != null) frame.removeFrame(this);

      dispose();
   }

   public void updateView(boolean checked)
   {

      boolean isChkBox = checked;
      int mode = ModelManager.MODE_ELEMENT;
      String elementName = name;
      String dataSetName = dataSet.getName();
      TimeSeriesTableFrame target = this;

      // Each element type has its own table setup task
      if (dataSet.getElementType().equals(ElementType.JUNCTION))
      {
         // invokeLater only queues the task, so the table is set up on the event thread after
         // updateView returns; an element type matching none of the seven branches queues nothing.
         SwingUtilities.invokeLater(new JunctionTableSetup(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.SUBBASIN))
      {
         SwingUtilities.invokeLater(new SubTableSetup(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.REACH))
      {
         SwingUtilities.invokeLater(new ReachTableSetup(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.RESERVOIR))
      {
         SwingUtilities.invokeLater(new PanelUpdateTask(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.DIVERSION))
      {
         SwingUtilities.invokeLater(new ElementRowEditor(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.SINK))
      {
         SwingUtilities.invokeLater(new ShowSinkResultsTask(this, dataSetName, target, mode, elementName, isChkBox));
      }
      else if (dataSet.getElementType().equals(ElementType.SOURCE))
      {
         SwingUtilities.invokeLater(new ShowSourceResultsTask(this, dataSetName, target, mode, elementName, isChkBox));
      }
   }

   public String getElementName()
   {
      return name;
   }

   /**
    * Returns the data set's name, not the element name from getElementName.
    */
   public String getDescription()
   {
      return dataSet.getName();
   }
}
