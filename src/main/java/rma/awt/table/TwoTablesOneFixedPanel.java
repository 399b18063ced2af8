/*
 * Shows two RmaJTables stacked in one panel: a top table whose scroll pane never has a horizontal
 * bar, and a bottom table that scrolls both ways. The panel listens to every column of both
 * tables. When a column's width property changes, it sets the same width on the column at the same
 * index in the other table. Moves of the bottom pane's horizontal bar go to a
 * ScrollBarSyncListener, and the top pane's vertical bar is replaced by a FixedPanelScrollBar
 * built on this panel.
 */
package rma.awt.table;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class TwoTablesOneFixedPanel extends JPanel 
                            implements PropertyChangeListener
{

    Object cellData[][] = { { "a", "",  "", "", "", "",},
                 {"",  "b", "", "", "", "",}, 
                 {"",  "", "c", "", "", "",}, 
                 {"",  "", "", "d", "", "",}, 
                 {"",  "", "", "", "e", "",}, 
                 {"",  "", "", "", "", "f",}, 
                 {"fixed1",  "", "", "", "", "", "", ""}, 
                 {"fixed2",  "", "", "", "", "", "", ""},
   };
   Object headers[] = {"Res A", "Res B", "Res C", "Res D", "Res E", "Res F" };
public boolean test=false;
 RmaJTable fixedTable;
 RmaJTable scrollingTable;
 int fixedColumnCount=2;
   
  public TwoTablesOneFixedPanel()
  {
      super();

      // Both models are built on every construction but installed only when the TestThisPanel
      // system property is set, as main does; the top table then gets scrollingModel and the
      // bottom table fixedModel.
      ScrollPanelTableModel scrollingModel = new ScrollPanelTableModel(this);
      FixedPanelTableModel fixedModel = new FixedPanelTableModel(this);

      fixedTable=new RmaJTable();
      fixedTable.setNumRows(2);
      if (System.getProperty("TestThisPanel")!=null)
          fixedTable.setModel(scrollingModel);
      fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fixedTable.setMlHeaderRenderer();
      scrollingTable = new RmaJTable();
      if (System.getProperty("TestThisPanel")!=null)
          scrollingTable.setModel(fixedModel);
      scrollingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane scrollingSp =
              new JScrollPane(scrollingTable);
      scrollingSp.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollingSp.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      JScrollPane fixedSp =  new JScrollPane(fixedTable);
      fixedSp.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      fixedSp.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      JScrollBar vs =fixedSp.getVerticalScrollBar();
      // Replaces the top pane's vertical bar; copying the original bar's preferred size keeps the
      // pane's layout as it was.
      JScrollBar newvs = new FixedPanelScrollBar(this);

      newvs.setPreferredSize(vs.getPreferredSize());
      fixedSp.setVerticalScrollBar(newvs);
      JScrollBar hb= fixedSp.getHorizontalScrollBar();
     
      // keep the fixed table's horizontal scroll bar in step with the scrolling table's
      JScrollBar hb2= scrollingSp.getHorizontalScrollBar();
      // Moves of the bottom pane's horizontal bar are reported to a listener that holds the top
      // pane's horizontal bar.
      AdjustmentListener hListener = new ScrollBarSyncListener(this,hb);
      hb2.addAdjustmentListener(hListener);
      fixedSp.setMinimumSize(new Dimension(300,55));
      scrollingSp.setMinimumSize(new Dimension(300,100));

      this.setLayout(new GridBagLayout());
      // The top pane keeps its height and only stretches sideways, while the bottom pane takes all
      // extra space.
      this.add(fixedSp,new RmaGridBagConstraints(0,0,1,1,
            1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
            new Insets(5,5,0,5),0,0));
      this.add(scrollingSp,new RmaGridBagConstraints(0,1,1,1,
            1.0,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
            new Insets(0,5,5,5),0,0));
      fixedTable.getColumnModel().
              addColumnModelListener(
              new ScrollPanelColumnListener(this));
      
      scrollingTable.getColumnModel().
              addColumnModelListener(new FixedPanelColumnListener(this));
      // Only columns that exist now are registered; a column added later needs addColumnListener
      // to take part in width mirroring.
      for(int i =0; i<fixedTable.getColumnCount(); i++)
      {
          fixedTable.getColumnModel().getColumn(i).
                  addPropertyChangeListener(this);
      }
      for(int i =0; i<scrollingTable.getColumnCount(); i++)
      {
          scrollingTable.getColumnModel().getColumn(i).
                  addPropertyChangeListener(this);
      }
  }
  
    @Override
    public void propertyChange(PropertyChangeEvent evt)
   {
       Object obj = evt.getSource();
       String pname ="";
       // The property name watched depends on RMAIO.getJavaVersion(): "preferredWidth" when it
       // returns 2 or more, otherwise "columWidth".
       if(RMAIO.getJavaVersion()>=2)
            pname = "preferredWidth";
       else
            pname = "columWidth";
       if(obj instanceof TableColumn)
       {
           if (evt.getPropertyName().equals(pname))
           {
               TableColumn col = (TableColumn)obj;
               // The source counts as a top-table column when the top table's column at the
               // source's model index is that very object. Its width then goes to the bottom
               // table's column at that index; every other source is mirrored bottom to top below.
               // In both directions the model index is used as a view index in the target table.
               if (col.getModelIndex() < fixedTable.getColumnCount()
                       && fixedTable.getColumnModel().getColumn(
                                        col.getModelIndex()) == col )
               {    
                   // No mirroring when the target table has too few columns.
                   if(col.getModelIndex()>=scrollingTable.
                                                   getColumnCount())
                       return;
                       TableColumn c =
                       scrollingTable.getColumnModel().getColumn(
                                                    col.getModelIndex());
                       // The listener is detached while the target's width is set, so the change
                       // made here does not reach this panel as a new event.
                       c.removePropertyChangeListener(this);
                       c.setWidth( (Integer) evt.getNewValue() );
                       // sizeColumnsToFit with this column index lets the table adjust its columns
                       // after the resize; then the header and body are revalidated and repainted.
                       scrollingTable.sizeColumnsToFit(col.getModelIndex());
                       c.addPropertyChangeListener(this);
                       scrollingTable.getTableHeader().revalidate();
                       scrollingTable.getTableHeader().repaint();
                       scrollingTable.revalidate();
                       scrollingTable.repaint();
               }
               else
               {   if(col.getModelIndex()>=fixedTable.
                                                   getColumnCount())
                       return;
                   TableColumn c =
                   fixedTable.getColumnModel().getColumn(
                                                       col.getModelIndex());
                   c.removePropertyChangeListener(this);
                   c.setWidth( (Integer) evt.getNewValue() );
                   fixedTable.sizeColumnsToFit(col.getModelIndex());
                   c.addPropertyChangeListener(this);
                   fixedTable.getTableHeader().revalidate();
                   fixedTable.getTableHeader().repaint();
                   fixedTable.revalidate();
                   fixedTable.repaint();
               }
           }
       }
   }
   
   public void addColumnListener(TableColumn column)
  {
    if (column == null)
         return;
    // Removing first keeps the panel from being registered twice on the same column; a null column
    // is ignored.
    column.removePropertyChangeListener(this);
    column.addPropertyChangeListener(this);
  }
  
  public void removeColumnListener(TableColumn column)
  {
    if (column == null)
         return;
    column.removePropertyChangeListener(this);
  }




  /**
   * Demo entry point. It sets the system look and feel, where a failure only prints its message,
   * then sets TestThisPanel so the constructor installs the demo models. It shows the panel in an
   * AWT Frame with an ExitOnCloseWindowListener.
   */
  public static void main(String s[])
  {
      try
      {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception e)
      {
          System.out.println(e.getMessage());
      }
       System.setProperty("TestThisPanel", "TRUE");
      java.awt.Frame test= new java.awt.Frame();
      test.add(new TwoTablesOneFixedPanel());
      test.addWindowListener(new ExitOnCloseWindowListener());
      test.pack();
      test.setVisible(true);

  }
}
