/*
 * Shows the peak inflow, its time and the total inflow of one element in a labelled grid, stacked
 * below the shared data panel and above the optional adjustments panel. The constructors run
 * buildLayout, which builds the computed grid by loading the element's flow series from the cache
 * that matches the display mode, reading one record from it, choosing US or SI unit labels from
 * that record and then releasing the series.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.FlowRecord;
import hms.series.FlowSeries;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Display computed summary information about inflow.
 * 
 */
public class InflowSummaryPanel extends SummaryPanel
{

   /**
    * Create a new inflow summary panel.
    * 
    * @param source Data source.
    * @param type Display mode.
    * @param run Run name.
    * @param name Element name.
    */
   public InflowSummaryPanel(ResultData source, int type, String run,
                              String name)
   {
      // buildLayout reads mode, runName, elementName and analysisName, so it runs only after the
      // superclass constructor.
      super(source, type, run, name);
      buildLayout();
   }

   /**
    * Create a new inflow summary panel.
    * 
    * @param source Data source.
    * @param type Display mode.
    * @param run Run name.
    * @param name Element name.
    * @param computeName Compute name.
    */
   public InflowSummaryPanel(ResultData source, int type, String run,
                              String name, String computeName)
   {
      super(source, type, run, name, computeName);
      buildLayout();
   }

   @Override
   protected void buildLayout()
   {
      JPanel dataPanel = createDataPanel();
      JPanel computedPanel = buildComputedPanel();
      JPanel adjustmentsPanel = createAdjustmentsPanel();
      // The panels stack top to bottom.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(dataPanel);
      if(computedPanel != null)
         add(computedPanel);
      if(adjustmentsPanel != null)
      {
         add(Box.createVerticalStrut(6));
         add(adjustmentsPanel);
      }
      setBorder(new EmptyBorder(12, 12, 11, 11));
   }

   /**
    * Returns null when the mode matches none of the three branches or the cache returns no series;
    * buildLayout then shows no computed section.
    */
   protected JPanel buildComputedPanel()
   {
      JPanel computedPanel = null;
      FlowSeries outflow = null;
      if(mode == ModelManager.MODE_BASIN)
         outflow = (FlowSeries)DataCache.getUnitsCache().loadSeriesChecked(runName, elementName, false);
      else
      if(mode == ModelManager.MODE_ELEMENT)
         outflow = (FlowSeries)DataCache.getCalendarCache().loadSeriesChecked(runName, elementName, false);
      else
      if(mode == ModelManager.MODE_REACH)
         outflow = (FlowSeries)DataCache.getSummaryCache().openSeriesChecked(runName, analysisName, elementName, false);
      if(outflow != null)
      {
         String volumeUnits;
         String flowUnits;
         String linearUnits;
         // All displayed values come from this single record.
         FlowRecord record = (FlowRecord)outflow.createRecord();
         // Only unitSystem 1 selects the US labels; any other value, such as 2 or 0, selects SI.
         if(record.unitSystem == 1)
         {
            linearUnits = Messages.getMessage("Summary_Flow_Linear_US");
            flowUnits = Messages.getMessage("Summary_Flow_US");
            volumeUnits = Messages.getMessage("Summary_Flow_Volume_US");
         } else
         {
            linearUnits = Messages.getMessage("Summary_Flow_Linear_SI");
            flowUnits = Messages.getMessage("Summary_Flow_SI");
            volumeUnits = Messages.getMessage("Summary_Flow_Volume_SI");
         }
         computedPanel = new JPanel(new GridBagLayout());
         computedPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getMessage("SnkSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
         // One constraints object is reused for every cell, so each add depends on the gridx and
         // gridy set just before it.
         GridBagConstraints c = new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 0;
         // Every cell is left-aligned.
         c.anchor = GridBagConstraints.WEST;
         JLabel peakLabel = new JLabel((new StringBuilder()).append(Messages.getMessage("SnkSum_PeakInflow")).append(" : ").toString());
         peakLabel.setHorizontalTextPosition(SwingConstants.LEFT);
         computedPanel.add(peakLabel, c);
         c.gridx = 1;
         // Value cells join the formatted amount and the unit label in parentheses, as in amount
         // (flow units).
         String peak = record.amount.string(false).concat((new StringBuilder(" (")).append(flowUnits).append(")").toString());
         computedPanel.add(new JLabel(peak), c);
         c.gridx = 2;
         // A 24-pixel strut in column 2 separates the value column from the time label in column
         // 3.
         computedPanel.add(Box.createHorizontalStrut(24), c);
         c.gridx = 3;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("SnkSum_PeakInflowTime")).append(" : ").toString()), c);
         c.gridx = 4;
         String peakTime = ModelSettings.formatTime(record.peakTime, false);
         computedPanel.add(new JLabel(peakTime), c);
         c.gridy = 1;
         c.gridx = 0;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("SnkSum_TotalInflow")).append(" : ").toString()), c);
         c.gridx = 1;
         String total;
         // linearFlow picks record.total with linear units; otherwise record.rate is shown with
         // volume units.
         if(linearFlow)
            total = record.total.string(false).concat((new StringBuilder(" (")).append(linearUnits).append(")").toString());
         else
            total = record.rate.string(false).concat((new StringBuilder(" (")).append(volumeUnits).append(")").toString());
         computedPanel.add(new JLabel(total), c);
         // The series is released only after all record values have been turned into strings, and
         // the local reference is cleared.
         outflow.release();
         outflow = null;
      }
      return computedPanel;
   }
}
