/*
 * Fills a SubGraphFrame with a fresh TimeSeriesGraphFrame built from the stored result data,
 * index, subtitle and title, then shows it. The frame's location is restored if one was kept. An
 * optional vertical toolbar adds an arrow/zoom toggle pair plus edit and print buttons, each wired
 * to a listener that wraps this runnable. The graph is built only after layout and sizing, just
 * before the frame becomes visible.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.gui.results.ResultData;
import hms.gui.results.TimeSeriesGraphFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

final class SubGraphFrameInit implements Runnable
{
   final SubGraphFrame frame;

   private final String title;
   private final ResultData listener;
   private final int index;
   private final String subtitle;
   private final boolean withToolbar;

   SubGraphFrameInit(SubGraphFrame owner, String name, ResultData expLsner, int scenariId, String desc, boolean showToolbar)
   {
      frame = owner;
      title = name;
      listener = expLsner;
      index = scenariId;
      subtitle = desc;
      withToolbar = showToolbar;
   }

   public void run()
   {
      // The localized SubGraph_Title pattern is filled with title through MessageFormat.
      frame.setTitle(MessageFormat.format(Messages.getMessage("SubGraph_Title"), title));
      // A null location means no earlier position; setLocationRelativeTo(null) then centers the
      // frame on screen.
      if (frame.location != null)
         frame.setLocation(frame.location);
      else
         frame.setLocationRelativeTo(null);
      Container content = frame.getContentPane();
      // Clearing the pane first keeps a second run from stacking a new graph next to the old one.
      content.removeAll();
      frame.graph = new TimeSeriesGraphFrame(listener, index, subtitle, title);
      content.setLayout(new BorderLayout());
      content.add(frame.graph, BorderLayout.CENTER);
      if (withToolbar)
      {
         JToolBar toolbar = new JToolBar();
         toolbar.setFloatable(false);
         toolbar.setOrientation(JToolBar.VERTICAL);
         JToggleButton arrow = new JToggleButton();
         arrow.setIcon(Icons.getIcon("TOOLBAR_Pointer_Default"));
         arrow.setRolloverIcon(Icons.getIcon("TOOLBAR_Pointer_MouseOver"));
         arrow.setPressedIcon(Icons.getIcon("TOOLBAR_Pointer_Selected"));
         arrow.setSelectedIcon(Icons.getIcon("TOOLBAR_Pointer_Selected"));
         arrow.setBorderPainted(false);
         arrow.setFocusPainted(false);
         arrow.setContentAreaFilled(false);
         // Minimum, maximum and preferred sizes are all 26 by 26, so the toolbar layout cannot
         // stretch or shrink the button; the same sizing is repeated for every toolbar button.
         arrow.setMinimumSize(new Dimension(26, 26));
         arrow.setMaximumSize(new Dimension(26, 26));
         arrow.setPreferredSize(new Dimension(26, 26));
         arrow.setToolTipText(Messages.getMessage("ElemGraph_Arrow_TT"));
         arrow.addActionListener(new ExportActionListener(this));
         JToggleButton zoom = new JToggleButton();
         zoom.setIcon(Icons.getIcon("TOOLBAR_Zoom_Default"));
         zoom.setRolloverIcon(Icons.getIcon("TOOLBAR_Zoom_MouseOver"));
         zoom.setPressedIcon(Icons.getIcon("TOOLBAR_Zoom_Selected"));
         zoom.setSelectedIcon(Icons.getIcon("TOOLBAR_Zoom_Selected"));
         zoom.setBorderPainted(false);
         zoom.setFocusPainted(false);
         zoom.setContentAreaFilled(false);
         zoom.setMinimumSize(new Dimension(26, 26));
         zoom.setMaximumSize(new Dimension(26, 26));
         zoom.setPreferredSize(new Dimension(26, 26));
         zoom.setToolTipText(Messages.getMessage("ElemGraph_Zoom_TT"));
         zoom.addActionListener(new ClearActionListener(this));
         // The ButtonGroup makes arrow and zoom mutually exclusive: selecting one deselects the
         // other.
         ButtonGroup group = new ButtonGroup();
         group.add(arrow);
         group.add(zoom);
         // Arrow starts selected; setSelected changes state without firing an action event, so its
         // listener does not run here.
         arrow.setSelected(true);

         // Edit and print are plain buttons outside the group, so they act on each click without
         // holding a selected state.
         JButton refresh = new JButton();
         refresh.setIcon(Icons.getIcon("TOOLBAR_Edit_Default"));
         refresh.setRolloverIcon(Icons.getIcon("TOOLBAR_Edit_Mouse"));
         refresh.setPressedIcon(Icons.getIcon("TOOLBAR_Edit_Presssed"));
         refresh.setBorderPainted(false);
         refresh.setFocusPainted(false);
         refresh.setContentAreaFilled(false);
         refresh.setMinimumSize(new Dimension(26, 26));
         refresh.setMaximumSize(new Dimension(26, 26));
         refresh.setPreferredSize(new Dimension(26, 26));
         refresh.setToolTipText(Messages.getMessage("ElemGraph_Edit_TT"));
         refresh.addActionListener(new ResetActionListener(this));

         JButton print = new JButton();
         print.setIcon(Icons.getIcon("TOOLBAR_Print_Default"));
         print.setRolloverIcon(Icons.getIcon("TOOLBAR_Print_Mouse"));
         print.setPressedIcon(Icons.getIcon("TOOLBAR_Print_Pressed"));
         print.setBorderPainted(false);
         print.setFocusPainted(false);
         print.setContentAreaFilled(false);
         print.setMinimumSize(new Dimension(26, 26));
         print.setMaximumSize(new Dimension(26, 26));
         print.setPreferredSize(new Dimension(26, 26));
         print.setToolTipText(Messages.getMessage("ElemGraph_Print_TT"));
         print.addActionListener(new ReportActionListener2(this));

         toolbar.add(arrow);
         toolbar.add(zoom);
         toolbar.add(refresh);
         toolbar.add(print);
         content.add(toolbar, BorderLayout.WEST);
         // The toolbar case is 25 pixels taller: 475 against 450, with the same 510 width.
         frame.setSize(510, 475);
      }
      else
         frame.setSize(510, 450);

      // buildGraph runs after the graph is in the content pane and the frame is sized, and before
      // the frame is shown.
      frame.graph.buildGraph();

      frame.setVisible(true);

      frame.getContentPane().setVisible(true);
      frame.requestFocus();
   }
}
