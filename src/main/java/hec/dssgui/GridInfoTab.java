/*
 * Renders a grid's GridInfo as fixed-layout text in a read-only text area. The text holds the
 * name, time period, units and type, lower-left cell and cell count per axis, cell size, clamped
 * maximum, minimum and mean, and a table of range limits with cell counts. Columns are aligned
 * with tabs and the right-justifying format helpers, and a monospaced font keeps the padding lined
 * up. getInRange turns cumulative equal-or-exceeding counts into per-range counts. The rendered
 * text is kept for print, which expands tabs to spaces and sends it to the Java print service, so
 * fillPanel must have run with a grid before print is called.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.StringPrint;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * GridInfoTab displays grid meta data.
 */

public class GridInfoTab extends AbstractGridInfoTab
{
   private JTextArea textArea;
   /**
    * Set only by fillPanel and read by print, so print needs a filled panel first.
    */
   private String text;
   private int rangeRowCount = 0; //after fillPanel, the # of rows in range table 

   /**
    * GridInfoTab - constructs the panel and calls buildControls
    */
   public GridInfoTab() 
   {
      super(new GridBagLayout());
      buildControls();
   }

   /**
    * buildControls - build the label and add a text box
    */
   protected void buildControls() 
   {
      textArea = new JTextArea();
      textArea.setEditable(false);
      
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 1;
      c.weighty = 0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1;
      c.weighty = 1;
      c.insets = new Insets(5,5,0,5);
      add(new JScrollPane(textArea), c);
   }

   


   /**
    * fillPanel - populates tab with information about thisGrid
    *
    * @param name String
    * @param grid GridData
    */
   public void fillPanel(String name, GridData grid) 
   {
      // A null grid leaves the text area and the stored text as they were.
      if (grid == null) {
         return;
      }
      GridInfo g = grid.getGridInfo();
      
      StringBuffer sb = new StringBuffer("  " );
      sb.append(name);
      sb.append('\n');
      sb.append('\n');
      this.setBounds(50,50,635,565);
      sb.append("  Time period is from " );
      sb.append(g.getTimePeriod());
      sb.append('\n');
      sb.append("  Units: "+g.getDataUnits()+";");
      sb.append("    Type: "+g.getDataType());
      sb.append('\n');
      sb.append('\n');
      sb.append("  Axis\tLower Left\tNumber\n  ====\t==========\t======");
      sb.append('\n');
      String x0=format(7,Integer.toString(g.getLowerLeftCellX()));
      sb.append("    X \t");
      sb.append(x0);
      sb.append("   \t");
      sb.append(format(4,Integer.toString(g.getNumberOfCellsX())));
      sb.append('\n');
      String y0=format(7,Integer.toString(g.getLowerLeftCellY()));
      sb.append("    Y \t");
      sb.append(y0);
      sb.append("   \t");
      sb.append(format(4,Integer.toString(g.getNumberOfCellsY())));
      sb.append('\n');
      sb.append('\n');
      sb.append("  Cell Size:  ");
      sb.append(Float.toString(g.getCellSize()));
      sb.append('\n');
      sb.append('\n');
      // A negative maximum or mean and a minimum above 100000 are each shown as 0.00; e.g. a
      // maximum of -5.2 prints 0.00.
      float max = g.getMaxValue();
      if (max < 0) {
         max = 0;
      }
      DecimalFormat df = new DecimalFormat("0.00");
      sb.append("  Maximum Value:   ");
       sb.append(df.format(max));
      sb.append('\n');
      float min = g.getMinValue();
      if (min > 100000.) {
         min = 0;
      }
      df = new DecimalFormat("0.00");
      sb.append("  Minimum Value:   ");
      sb.append(df.format(min));
      sb.append('\n');
      float mean = g.getMeanValue();
      if (mean < 0) {
         mean = 0;
      }
      df = new DecimalFormat("0.00");
      sb.append("  Mean Value:      ");
      sb.append(df.format(mean));
      sb.append('\n');
      sb.append('\n');
      sb.append("    Range\tCells Equal or Exceeding\tCells in Range\n");
      sb.append("    =====\t========================\t==============\n");
      float[] r = g.getRangeLimitTable();
      int[] num = g.getNumEqual();
      // Per-range counts from getInRange, one for each entry of num.
      int[] inRange = getInRange(num);
      boolean belowMin = false;
      // Row 0 is the Total row, showing num[0] and inRange[0] tagged as nulls. Later rows show the
      // limit and both counts until a row with zero equal-or-exceeding cells has been printed, and
      // rows after it are skipped. For example, num {10, 6, 0, 0} prints rows 0, 1 and 2.
      for (int i = 0; i < g.getRangeNum(); i++) {
         if (i == 0) {
            rangeRowCount++;
            int nEqual = num[i];
            String numEqual = format(13,Integer.toString(nEqual));
            String numInRange = format(7,Integer.toString(inRange[0]));
            sb.append("    ");
            sb.append("Total");
            sb.append('\t');
            sb.append(numEqual);
            sb.append("           \t");
            sb.append(numInRange);
            sb.append(" (nulls)");
            sb.append('\n');
         }
         else if (!belowMin) {
            rangeRowCount++;
            int nEqual = num[i];
            String numEqual = format(13,Integer.toString(nEqual));
            // The limit is right-justified to 5 characters by the three-argument format, which
            // adds a 0 after a final 0. A limit whose text is "1.0E-7" is too long to pad, stays
            // as it is and is then shown as " 0.01".
            String rangeLim = format(5,Float.toString(r[i]),true);
            if (rangeLim.compareTo("1.0E-7") == 0) {
               rangeLim = " 0.01";
            }
            String numInRange = format(7,Integer.toString(inRange[i]));
            sb.append("    ");
            sb.append(rangeLim);
            sb.append('\t');
            sb.append(numEqual);
            sb.append("           \t");
            sb.append(numInRange);
            sb.append('\n');
         }
         if (num[i] == 0) {
            belowMin = true;
         }
      }
      // The monospaced logical font keeps the padded columns aligned.
      Font f = new Font("DialogInput", Font.PLAIN, 14);
      textArea.setFont(f);
      text = sb.toString();
      textArea.setText(sb.toString());
      // Putting the caret at 0 scrolls the view back to the top of the text.
      textArea.setCaretPosition(0);
   }

   /**
    * format - format a value right justified in a field.
    */
   public String format(int len, String val)
   {
      // Pads on the left with spaces up to len, and longer values come back unchanged; e.g.
      // format(7, "42") gives five spaces followed by "42".
      String nVal="";
      int length = val.length();
      if (length <= len) {
         int num = len - length;
         for (int j = 0; j < num; j++) {
            nVal += ' ';
         }
         nVal += val;
         return nVal;
      }
      return val;
   }

   public String format(int len, String val, boolean ec)
   {
      // Like format(len, val), except that a value ending in '0' gets one more '0' and one less
      // space, so the width stays len: format(5, "2.0", true) gives " 2.00" and "2.5" gives "
      // 2.5". If the length already equals len, the result is one longer, e.g. "100.0" becomes
      // "100.00". val must not be empty, since its last character is read.
      String nVal="";
      int length = val.length();
      if (length <= len) {
         int num = len - length;
         if (val.charAt(length - 1) == '0') {
            num = len - length - 1;
            val +='0';
         }
         for (int j = 0; j < num; j++) {
            nVal += ' ';
         }
         nVal += val;
         return nVal;
      }
      return val;
   }

   /**
    * getInRange - return an array of the number of cells in a range.
    *
    * @param equal int[]
    * @return int[]
    */
   public int[] getInRange(int[] equal)
   {
      // equal needs at least two entries. With {10, 6, 3, 1} the result is {4, 3, 2, 1}: entry 0
      // is 10-6, entry i is equal[i] minus equal[i+1], and the last entry is the last count.
      int[] inRange = new int[equal.length];
      inRange[0] = equal[0] - equal[1];
      int sum = 0;
      for (int i = 1; i < equal.length; i++) {
         if (i + 1 < equal.length) {
               sum = equal[i + 1];
         }
         // sum holds the next count, or 0 for the last entry because it is reset after every pass.
         int y = equal[i] - sum;
         inRange[i] = y;
         sum = 0;
      }
      return inRange;
   }
   
   public String getTabname() 
   {
      return "Grid Info";
   }
   
   public boolean print()
   {
      StringBuffer sb = new StringBuffer();
      // Each tab becomes six spaces in the printed text.
      for (int i = 0; i < text.length(); i++) {
        if (text.charAt(i) == '\t') {
            sb.append("      ");
         }
         else {
            sb.append(text.charAt(i));
         }
      }
      
      // The printable wraps the expanded text, and the standard print dialog is shown before
      // anything prints.
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(new StringPrint(sb.toString()));
      // A print failure is reported and gives false; true is returned when the job printed or was
      // cancelled.
      if (printJob.printDialog()) {
         try {
            printJob.print();
         }
         catch (Exception exc) {
            exc.printStackTrace();
            return false;
         }
      }
      return true;
   }
}
