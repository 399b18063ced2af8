/*
 * Shows a grid's metadata in a frame whose content comes from tab classes registered in the static
 * tabClasses list. The static block registers GridInfoTab, and addTabClass can register other
 * AbstractGridInfoTab subclasses. Each frame instantiates every class registered before it is
 * built. The constructor creates the controls before it adds listeners and the grid, because both
 * use the navigation panel that buildControls makes. One tab is shown on its own, two or more go
 * into a tabbed pane, and fillTabs and print work through the tabs list, which holds every tab in
 * order.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.RMAInsets;
import rma.awt.RmaNavigationPanel;

/**
 * Displays information about the grid(s) displayed.
 */
public class GridInfoFrame extends JFrame implements ActionListener 
{
    /**
     * Holds classes rather than instances. It is shared by every frame and read each time
     * buildControls runs.
     */
    private static List tabClasses = new ArrayList();

   private JTabbedPane tabbedPane;
   private JPanel tabPanel;
   private RmaNavigationPanel navigationPanel;
   /**
    * Every tab instance in insertion order, whether or not a tabbed pane exists; fillTabs and
    * print read it.
    */
   private List tabs = new ArrayList();
   //use to keep track of grids displayed in the frame.
   List gridEntries = new ArrayList();
   
   static
   {
      // GridInfoTab is inserted at position 0, so it comes first unless a later registration also
      // uses position 0.
      addTabClass(GridInfoTab.class,0);
   }

   /**
    * addTabClass - adds the given tab class to the list of tab panes
    *  in the new card layout; a negative order appends it.
    * @param tabClass
    * @param order
    */
   public static void addTabClass(Class tabClass, int order)
   {
      // Null classes and classes that are not AbstractGridInfoTab subclasses are dropped silently.
      // A non-negative order is an ArrayList insert index and must not exceed the current size, or
      // add throws IndexOutOfBoundsException. For example, with one class registered, order 1
      // appends and order 2 throws.
      if (tabClass == null) {
         return;
      }
      if (!AbstractGridInfoTab.class.isAssignableFrom(tabClass)) {
         return;
      }
      if (order < 0) {
         tabClasses.add(tabClass);
      }
      else {
         tabClasses.add(order, tabClass);
      }
   }
   
   /**
    * GridInfoFrame - constructs a frame with information about the (dssGrid).
    *
    * @param path DSSPathname
    * @param thisGrid GridData
    */
   public GridInfoFrame(DSSPathname path, GridData thisGrid) 
   {
       // The order matters: addListeners and addGrid both use the navigationPanel created in
       // buildControls, and fillTabs needs the tabs it built.
       buildControls();
       buildMenus();
       addListeners();
       
       addGrid(path,thisGrid);
       fillTabs(path.toString(),thisGrid);


       // The navigator is set to one record at position 0, matching the single grid added above.
       navigationPanel.setNumRecords(1);
       navigationPanel.setRecordPosition(0);
         setSize(600, 400);
   }

   /**
    * buildControls - builds the tab panel, the navigation panel and the tabs.
    */
   protected void buildControls() 
   {
      // The layout has two rows: the tab area at row 0 takes all the extra space, and the
      // navigation strip at row 1 stretches only horizontally.
      getContentPane().setLayout(new GridBagLayout());
      tabPanel = new JPanel(new BorderLayout());
      
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.insets = RMAInsets.insets(5, 5, 5, 5);
      c.weightx = 1;
      c.weighty = 1;
      getContentPane().add(tabPanel, c);
      
      JPanel navPanel = new JPanel(new GridBagLayout());
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 1;
      c.weighty = 0;
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.SOUTH;
      c.fill = GridBagConstraints.HORIZONTAL; 
      c.insets = new Insets(0, 5, 5, 5);
      getContentPane().add(navPanel, c);
      
      navigationPanel = new RmaNavigationPanel();
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 0.;
      c.weighty = 0;
      c.anchor = GridBagConstraints.SOUTH;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 0, 0, 0);
      navPanel.add(navigationPanel, c);
      
      //create tab panes.
      for (int i = 0; i < tabClasses.size(); i++) {
         Class tabClass = (Class) tabClasses.get(i);
         if (tabClass != null) {
           AbstractGridInfoTab tab = null;
            try {
               tab = (AbstractGridInfoTab) tabClass.newInstance();
            }
            catch (InstantiationException ex) {
               System.out.println("InstantiationException "+ex);
               if (ex.getCause() != null) {
                  ex.getCause().printStackTrace();
               }
               else {
                  ex.printStackTrace();
               }
               continue;
            }
            catch (IllegalAccessException ex) {
               System.out.println("IllegalAccessException "+ex);
               ex.printStackTrace();
               continue;
            }
          
            addTab(tab);
         }
      }
   }
   
   /**
    * buildMenus - builds the menus specific to this frame.
    */
   protected void buildMenus()
   {
      JMenuBar menuBar=new JMenuBar();

      JMenu fileMenu=new JMenu("File");
      JMenuItem printMenuItem = new JMenuItem("Print");
      fileMenu.add(printMenuItem);
      fileMenu.addSeparator();
      JMenuItem exit=new JMenuItem("Close");
      fileMenu.add(exit);
      printMenuItem.addActionListener(this);
      exit.addActionListener(this);
      menuBar.add(fileMenu);
      
      this.setJMenuBar(menuBar);
   }
   
   protected void addListeners() 
   {
      // Record selection changes on the navigator go to a CacheToggleListener built with this
      // frame.
      navigationPanel.addRecordSelectorListener(new CacheToggleListener(this));
      
   }
   
   /**
    * addTab - adds the tab to the appropriate tabbedPane
    * 
    * @param tab AbstractGridInfoTab
    */
   protected void addTab(AbstractGridInfoTab tab) 
   {
      if (tab == null) {
         return;
      }
System.out.println("addTab:adding "+tab.getTabname());      
      // The first tab goes straight into tabPanel with no tab strip. When a second one arrives, a
      // tabbed pane is created and the earlier tabs are added to it first, which moves them out of
      // tabPanel because a Swing component has one parent. The new tab is added after them.
      if (tabPanel.getComponentCount() == 0) {
         tabPanel.add(tab, BorderLayout.CENTER);
      }
      else {
         if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            tabPanel.add(tabbedPane, BorderLayout.CENTER);
            for (int i = 0; i < tabs.size(); i++) {
               AbstractGridInfoTab atab = (AbstractGridInfoTab) tabs.get(i);
               tabbedPane.add(atab, atab.getTabname());
            }
         }
         tabbedPane.add(tab, tab.getTabname());
      }
      tabs.add(tab);
   }
   
   /**
    * fillTabs - sets the data on the tabs.
    *
    * @param tabName String
    * @param grid GridData
    */
   final void fillTabs(String tabName, GridData grid) {
      // The frame title and every tab receive the same name, which the constructor passes as the
      // pathname text.
      this.setTitle(tabName);
      for (int i = 0; i < tabs.size(); i++) {
         AbstractGridInfoTab atab = (AbstractGridInfoTab) tabs.get(i);
         atab.fillPanel(tabName,grid);
      }
   }
   
   public void print()
   {
      // With a tabbed pane the visible tab prints; otherwise the single bare tab prints, and
      // nothing happens if no tab was built.
      if (tabbedPane != null) {
        ((AbstractGridInfoTab) tabbedPane.getSelectedComponent()).print();
      }
      else if (tabs.size() > 0) {
        ((AbstractGridInfoTab) tabs.get(0)).print();
      }
   }
   
   /**
    * closeFrame - closes the frame and disposes of it
    */
   public void closeFrame() 
   {
      this.setVisible(false);
      this.dispose();
   }

   /**
    * actionPerformed - responds to menu selections
    *
    * @param e ActionEvent
    */
   public void actionPerformed(ActionEvent e) 
   {
      JMenuItem thisButton = (JMenuItem) e.getSource();
      // The menu item is identified by its label text, so these strings must match the ones set in
      // buildMenus.
      String buttonName = thisButton.getLabel();
      if (buttonName.equals("Print")) {
         print();
      }
      else if (buttonName.equals("Close")) {
         closeFrame();
      }
   }
   
   public void addGrid(DSSPathname path, GridData grid) {
      // Each grid is recorded as an entry, and the navigator's fillForm receives 0 and the new
      // entry count.
      gridEntries.add(new GridEntry(this,path.toString(),grid));
      navigationPanel.fillForm(0,gridEntries.size());
   }
}
