/*
 * Shows an element's computed peak inflow, peak outflow and their times plus total inflow and
 * total outflow in a three-row grid, placed between the shared data panel and the optional
 * adjustments panel. Each constructor calls buildLayout, whose buildComputedPanel loads the
 * element's range data from the cache selected by the display mode, reads one record, picks US or
 * SI unit labels from it and releases the source once the grid is built.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.CalibrationSource;
import hms.series.RangeRecord;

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
 * Display computed summary information about inflow and outflow.
 * 
 */
public class OutflowSummaryPanel extends SummaryPanel
{

   /**
    * Create a new outflow summary panel.
    * 
    * @param source Data source.
    * @param type Display mode.
    * @param run Run name.
    * @param name Element name.
    */
   public OutflowSummaryPanel(ResultData source, int type, String run,
                               String name)
   {
      // buildLayout reads mode, runName, elementName and analysisName, so it is called once the
      // superclass constructor returns.
      super(source, type, run, name);
      buildLayout();
   }

   /**
    * Create a new outflow summary panel.
    * 
    * @param source Data source.
    * @param type Display mode.
    * @param run Run name.
    * @param name Element name.
    * @param computeName Compute name.
    */
   public OutflowSummaryPanel(ResultData source, int type, String run,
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
      // The data, computed and adjustment panels stack vertically.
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
    * Returns null when the mode matches no branch or the cache returns nothing, which buildLayout
    * treats as no computed section.
    */
   protected JPanel buildComputedPanel()
   {
      JPanel computedPanel = null;
      CalibrationSource rangesSrc = null;
      if(mode == ModelManager.MODE_BASIN)
         rangesSrc = (CalibrationSource)DataCache.getUnitsCache().loadSeriesChecked(runName, elementName, false);
      else
      if(mode == ModelManager.MODE_ELEMENT)
         rangesSrc = (CalibrationSource)DataCache.getCalendarCache().loadSeriesChecked(runName, elementName, false);
      else
      if(mode == ModelManager.MODE_REACH)
         rangesSrc = (CalibrationSource)DataCache.getSummaryCache().openSeriesChecked(runName, analysisName, elementName, false);
      if(rangesSrc != null)
      {
         String volumeUnits;
         String flowUnits;
         String linearUnits;
         // Every cell reads from this one record.
         RangeRecord ranges = (RangeRecord)rangesSrc.createRecord();
         // unitSystem 1 selects US labels; any other value, such as 2, selects SI.
         if(ranges.unitSystem == 1)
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
         computedPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getMessage("RchSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
         // The constraints object is shared by all cells, so each cell's position is whatever
         // gridx and gridy were last set to.
         GridBagConstraints c = new GridBagConstraints();
         c.gridx = 0;
         c.gridy = 0;
         // Each cell is left-aligned.
         c.anchor = GridBagConstraints.WEST;
         // Row 0 holds peak inflow, row 1 peak outflow and row 2 the totals; each row reads label,
         // value, 24-pixel strut, label, value across columns 0 to 4.
         JLabel peakInflowLabel = new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_PeakInflow")).append(" : ").toString());
         peakInflowLabel.setHorizontalTextPosition(SwingConstants.LEFT);
         computedPanel.add(peakInflowLabel, c);
         c.gridx = 1;
         // Peak inflow comes from ranges.startValue and its time from ranges.startTime, the value
         // followed by the flow units in parentheses.
         String peakInflow = ranges.startValue.string(false).concat((new StringBuilder(" (")).append(flowUnits).append(")").toString());
         computedPanel.add(new JLabel(peakInflow), c);
         c.gridx = 2;
         computedPanel.add(Box.createHorizontalStrut(24), c);
         c.gridx = 3;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_PeakInflowTime")).append(" : ").toString()), c);
         c.gridx = 4;
         String peakInflowTime = ModelSettings.formatTime(ranges.startTime, false);
         computedPanel.add(new JLabel(peakInflowTime), c);
         c.gridy = 1;
         c.gridx = 0;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_PeakOutflow")).append(" : ").toString()), c);
         c.gridx = 1;
         // Peak outflow uses ranges.peakOutflow and ranges.peakOutflowTime.
         String peakOutflow = ranges.peakOutflow.string(false).concat((new StringBuilder(" (")).append(flowUnits).append(")").toString());
         computedPanel.add(new JLabel(peakOutflow), c);
         c.gridx = 2;
         computedPanel.add(Box.createHorizontalStrut(24), c);
         c.gridx = 3;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_PeakOutflowTime")).append(" : ").toString()), c);
         c.gridx = 4;
         String peakOutflowTime = ModelSettings.formatTime(ranges.peakOutflowTime, false);
         computedPanel.add(new JLabel(peakOutflowTime), c);
         c.gridy = 2;
         c.gridx = 0;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_TotalInflow")).append(" : ").toString()), c);
         c.gridx = 1;
         String totalInflow;
         // With linearFlow set, total inflow shows ranges.maxValue with linear units; otherwise
         // ranges.minValue with volume units.
         if(linearFlow)
            totalInflow = ranges.maxValue.string(false).concat((new StringBuilder(" (")).append(linearUnits).append(")").toString());
         else
            totalInflow = ranges.minValue.string(false).concat((new StringBuilder(" (")).append(volumeUnits).append(")").toString());
         computedPanel.add(new JLabel(totalInflow), c);
         c.gridx = 2;
         computedPanel.add(Box.createHorizontalStrut(24), c);
         c.gridx = 3;
         computedPanel.add(new JLabel((new StringBuilder()).append(Messages.getMessage("RchSum_TotalOutflow")).append(" : ").toString()), c);
         c.gridx = 4;
         String totalOutflow;
         // Total outflow follows the same switch, using totalOutflowLinear or totalOutflowVolume.
         if(linearFlow)
            totalOutflow = ranges.totalOutflowLinear.string(false).concat((new StringBuilder(" (")).append(linearUnits).append(")").toString());
         else
            totalOutflow = ranges.totalOutflowVolume.string(false).concat((new StringBuilder(" (")).append(volumeUnits).append(")").toString());
         computedPanel.add(new JLabel(totalOutflow), c);
         // The source is released only after all cell strings are built from the record, and the
         // local reference is cleared.
         rangesSrc.release();
         rangesSrc = null;
      }
      return computedPanel;
   }
}
