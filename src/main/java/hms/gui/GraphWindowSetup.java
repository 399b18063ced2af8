/*
 * Builds and shows a results graph window when run. It titles and places the frame, then replaces
 * the content with a new ResultsGraph. When asked, it also adds a vertical toolbar of pointer,
 * zoom, edit and print buttons on the West side. The toolbar listeners are handed this runnable,
 * whose frame field is package-visible. Building the graph and showing the frame come last, after
 * layout and size are set.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.results.ResultData;
import hms.gui.results.ResultsGraph;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

final class GraphWindowSetup implements Runnable {
   GraphWindowSetup(SubGraphFrame frame, String title, ResultData results, int resultIndex, String resultName, boolean showToolbar) {
      this.frame = frame;
      this.title = title;
      this.results = results;
      this.resultIndex = resultIndex;
      this.resultName = resultName;
      this.showToolbar = showToolbar;
   }

   @Override
   public void run() {
      this.frame.setTitle(MessageFormat.format(Messages.getMessage("RchGraph_Title"), this.title));
      // A location saved on the frame is reused. Without one, setLocationRelativeTo(null) centres
      // the frame on the screen.
      if (this.frame.location != null) {
         this.frame.setLocation(this.frame.location);
      } else {
         this.frame.setLocationRelativeTo(null);
      }

      Container contentPane = this.frame.getContentPane();
      // Earlier content is cleared so that running again does not stack a second graph or toolbar
      // in the same pane.
      contentPane.removeAll();
      // The new graph replaces any earlier one held in the frame's graph field.
      this.frame.graph = new ResultsGraph(this.results, this.resultIndex, this.resultName, this.title);
      contentPane.setLayout(new BorderLayout());
      contentPane.add(this.frame.graph, "Center");
      if (this.showToolbar) {
         JToolBar toolBar = new JToolBar();
         toolBar.setFloatable(false);
         // Vertical fits the toolbar docked on the West edge.
         toolBar.setOrientation(JToolBar.VERTICAL);
         // Pointer and zoom are icon-only toggle buttons with no border, focus ring or fill. Equal
         // minimum, maximum and preferred sizes pin each one at 26 by 26 pixels.
         JToggleButton pointerButton = new JToggleButton();
         pointerButton.setIcon(Icons.getIcon("TOOLBAR_Pointer_Default"));
         pointerButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Pointer_MouseOver"));
         pointerButton.setPressedIcon(Icons.getIcon("TOOLBAR_Pointer_Selected"));
         pointerButton.setSelectedIcon(Icons.getIcon("TOOLBAR_Pointer_Selected"));
         pointerButton.setBorderPainted(false);
         pointerButton.setFocusPainted(false);
         pointerButton.setContentAreaFilled(false);
         pointerButton.setMinimumSize(new Dimension(26, 26));
         pointerButton.setMaximumSize(new Dimension(26, 26));
         pointerButton.setPreferredSize(new Dimension(26, 26));
         pointerButton.setToolTipText(Messages.getMessage("ElemGraph_Arrow_TT"));
         pointerButton.addActionListener(new GraphPointerListener(this));
         JToggleButton zoomButton = new JToggleButton();
         zoomButton.setIcon(Icons.getIcon("TOOLBAR_Zoom_Default"));
         zoomButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Zoom_MouseOver"));
         zoomButton.setPressedIcon(Icons.getIcon("TOOLBAR_Zoom_Selected"));
         zoomButton.setSelectedIcon(Icons.getIcon("TOOLBAR_Zoom_Selected"));
         zoomButton.setBorderPainted(false);
         zoomButton.setFocusPainted(false);
         zoomButton.setContentAreaFilled(false);
         zoomButton.setMinimumSize(new Dimension(26, 26));
         zoomButton.setMaximumSize(new Dimension(26, 26));
         zoomButton.setPreferredSize(new Dimension(26, 26));
         zoomButton.setToolTipText(Messages.getMessage("ElemGraph_Zoom_TT"));
         zoomButton.addActionListener(new GraphZoomListener(this));
         // The group makes pointer and zoom mutually exclusive, and pointer starts selected.
         // Calling setSelected does not fire an action event, so GraphPointerListener is not
         // invoked here.
         ButtonGroup group = new ButtonGroup();
         group.add(pointerButton);
         group.add(zoomButton);
         pointerButton.setSelected(true);
         // Edit and print are plain push buttons outside the group, styled and sized like the
         // toggles.
         JButton editButton = new JButton();
         editButton.setIcon(Icons.getIcon("TOOLBAR_Edit_Default"));
         editButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Edit_Mouse"));
         editButton.setPressedIcon(Icons.getIcon("TOOLBAR_Edit_Presssed"));
         editButton.setBorderPainted(false);
         editButton.setFocusPainted(false);
         editButton.setContentAreaFilled(false);
         editButton.setMinimumSize(new Dimension(26, 26));
         editButton.setMaximumSize(new Dimension(26, 26));
         editButton.setPreferredSize(new Dimension(26, 26));
         editButton.setToolTipText(Messages.getMessage("ElemGraph_Edit_TT"));
         editButton.addActionListener(new GraphEditListener(this));
         JButton printButton = new JButton();
         printButton.setIcon(Icons.getIcon("TOOLBAR_Print_Default"));
         printButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Print_Mouse"));
         printButton.setPressedIcon(Icons.getIcon("TOOLBAR_Print_Pressed"));
         printButton.setBorderPainted(false);
         printButton.setFocusPainted(false);
         printButton.setContentAreaFilled(false);
         printButton.setMinimumSize(new Dimension(26, 26));
         printButton.setMaximumSize(new Dimension(26, 26));
         printButton.setPreferredSize(new Dimension(26, 26));
         printButton.setToolTipText(Messages.getMessage("ElemGraph_Print_TT"));
         printButton.addActionListener(new GraphPrintListener(this));
         toolBar.add(pointerButton);
         toolBar.add(zoomButton);
         toolBar.add(editButton);
         toolBar.add(printButton);
         contentPane.add(toolBar, "West");
         // With the toolbar the frame is 25 pixels taller: 475 against 450, at the same 510 width.
         this.frame.setSize(510, 475);
      } else {
         this.frame.setSize(510, 450);
      }

      // The graph is built only after it sits in the pane and the frame is sized, and before the
      // frame becomes visible.
      this.frame.graph.buildGraph();
      this.frame.setVisible(true);
      this.frame.getContentPane().setVisible(true);
      this.frame.requestFocus();
   }

   /**
    * Package-visible so that the toolbar listeners, which hold this runnable, can reach the frame.
    */
   final SubGraphFrame frame;
   private final String title;
   private final ResultData results;
   private final int resultIndex;
   private final String resultName;
   private final boolean showToolbar;
}
