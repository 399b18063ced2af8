/*
 * Supplies the diversion time-series panel and the Print and Close listeners that ElementTableTask
 * uses to fill the frame. The constructor adds only the diversion title key.
 */
package hms.gui;

import hms.gui.results.ResultsPanel;

import java.awt.event.ActionListener;

/** Shows a diversion's time-series table in the given frame. */
final class ElementRowEditor extends ElementTableTask
{
  ElementRowEditor(TimeSeriesTableFrame tsTableFrame, String title, hms.gui.results.ResultData results, int rowIndex, String subjectType, boolean showButtons)
  {
    super("DivTS_Title", tsTableFrame, title, results, rowIndex, subjectType, showButtons);
  }

  ResultsPanel createPanel()
  {
    return new hms.gui.results.DivTimeSeriesPanel(results, rowIndex, subject, title);
  }

  ActionListener printListener()
  {
    // Print is wired to a SaveActionListener built around this task.
    return new SaveActionListener(this);
  }

  ActionListener closeListener()
  {
    return new CloseActionListener(this);
  }
}
