package hms.gui.basin;

import hms.gui.table.DataTable;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/**
 * A runner that rebuilds the table and its scroll pane on the event
 * thread.
 */
final class ScrollPaneUpdater
  implements Runnable
{
  final SubbasinTablePanel panel;

  private final SubbasinTablePanel source;

  /**
   * Capture the panels.
   * @param _ule The panel whose table is rebuilt.
   * @param _source The component that owns the new table.
   */
  ScrollPaneUpdater(SubbasinTablePanel _ule, SubbasinTablePanel _source)
  {
    panel =
      _ule;

    source =
      _source;
  }

  /**
   * Reset the scroll pane.
   */
  @Override
  public void run()
  {
    // The runner may run after the panel was disposed. In that case nothing is rebuilt.
    if (!panel.disposed)
    {
      // Build the table from scratch.
      DataTable t =
        new DataTable(source, panel.buildRows(), panel.buildColumnNames());
      panel.configureColumnEditors(t);
      panel.configureTable(t);
      // Copies the source's background, so the new table matches the panel it sits in.
      t.setBackground(source.getBackground());

      // New scroll pane.
      JScrollPane pane =
        new JScrollPane(t);
      int w;
      int H;
      // Wide layout sizes are minimum 100x80, preferred 120x120 and maximum 240x200. Narrow layout
      // sizes are 70x80, 170x120 and 170x200.
      if (panel.method.isUseIndexing())
      {
        w = 100;
        H = 80;
      }
      else
      {
        w = 70;
        H = 80;
      }
      pane.setMinimumSize(new Dimension(w, H));

      if (panel.method.isUseIndexing())
      {
        w = 120;
        H = 120;
      }
      else
      {
        w = 170;
        H = 120;
      }
      pane.setPreferredSize(new Dimension(w, H));

      if (panel.method.isUseIndexing())
      {
        w = 240;
        H = 200;
      }
      else
      {
        w = 170;
        H = 200;
      }
      pane.setMaximumSize(new Dimension(w, H));
      // With no horizontal scroll bar, the columns must fit within the pane width.
      pane.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      pane.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      pane.setBorder(new EmptyBorder(2, 2, 2, 2));

      // Clobber existing scrollpane and install the new one.
      panel.remove(panel.scrollPane);
      // The old pane is removed first, so the panel holds only one scroll pane at a time.
      panel.scrollPane =
        pane;
      panel.add(panel.scrollPane, "Center");
    }
  }
}
