/*
 * Supplies the reservoir-specific parts that ElementTableTask needs: a title key, a
 * ResultsTablePanel built over the given results, row index, subject and title, and the listeners
 * for its print and close buttons.
 */
package hms.gui;

import hms.gui.results.ResultsPanel;

import java.awt.event.ActionListener;

/** Shows a reservoir's time-series table in the given frame. */
final class PanelUpdateTask extends ElementTableTask
{
  PanelUpdateTask(TimeSeriesTableFrame tsTableFrame, String title, hms.gui.results.ResultData results, int rowIndex, String subjectType, boolean showButtons)
  {
    super("ResTS_Title", tsTableFrame, title, results, rowIndex, subjectType, showButtons);
  }

  ResultsPanel createPanel()
  {
    return new hms.gui.results.ResultsTablePanel(results, rowIndex, subject, title);
  }

  ActionListener printListener()
  {
    return new PanelOpenListener(this);
  }

  ActionListener closeListener()
  {
    return new PanelRefreshListener(this);
  }
}
