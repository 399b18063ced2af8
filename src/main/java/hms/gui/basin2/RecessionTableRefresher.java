/*
 * Unlike RecessionRowUpdater, which finds one named row and stops, this walks every row and looks
 * each subbasin up by its column-0 name. It applies the same cell rules: mode labels in columns 1
 * and 5, values in columns 2, 3, 4, 6 and 7, and the unused value cell of each mode blanked and
 * locked. The column names come from the unit system passed in at construction rather than the
 * basin's own. The table is refreshed at the end of each row's pass.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.Answer;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.FlowElement;

/**
 * Relabels the headers for the unit system, then rewrites every row's mode and value cells from that
 * subbasin's baseflow settings.
 */
final class RecessionTableRefresher
        implements Runnable {
    final RecessionDialog owner;
    private final int unitSystem;

    RecessionTableRefresher(RecessionDialog owner, int unitSystem) {
        this.owner = owner;
        this.unitSystem = unitSystem;
    }

    @Override
    public void run() {
        // Skips all work once the dialog is closed, since this task may run late.
        if (owner.closed) return;
        // Header names are computed for the stored unit system and cast to a String array; the
        // dialog is repainted so the new headers show.
        final String[] data = (String[]) RecessionDialog.getColumnNames( owner, unitSystem );
        owner.table.setColumnNames(data);
        owner.repaint();


        EditableTableModel2 model = (EditableTableModel2) owner.table.getModel();
        int rows = model.getRowCount();
        // The row count is read once, before any cell is rewritten.
        for( int i = 0; i < rows; i++ ) {
            // Rows are matched to subbasins by their name column, not by their position in the
            // basin.
            String basinName = (String) model.getValueAt(i, 0);
            // Every row name must resolve to a subbasin with a FlowElement baseflow; the casts and
            // calls below assume it.
            Subbasin2 basin = (Subbasin2) owner.basin.getElement(basinName);
            FlowElement baseflowMethod = (FlowElement) basin.getBaseflow();

            // blank and lock the value column that the selected mode does not use
            if( baseflowMethod.getInitialRateFlag().matches(Answer.YES) ) {
                // Both calls write the same text to the original and current value of each cell.
                model.setOriginalValueAt( Messages.getMessage("Global_Recession_DisPerArea"), i, 1 );
                model.setValueAt( Messages.getMessage("Global_Recession_DisPerArea"), i, 1 );
                model.setOriginalValueAt( "", i, 3 );
                model.setValueAt( "", i, 3 );
                model.setCellEditable( false, i, 3 );
            }
            else {
                model.setOriginalValueAt( Messages.getMessage("Global_Recession_Dis"), i, 1 );
                model.setValueAt( Messages.getMessage("Global_Recession_Dis"), i, 1 );
                model.setOriginalValueAt( "", i, 2 );
                model.setValueAt("", i, 2);
                model.setCellEditable(false, i, 2);
            }


            // The initial value goes to column 2 for a YES flag and to column 3 for NO. A flag
            // matching neither gets the discharge label from the else branch but no value.
            if( baseflowMethod.getInitialRateFlag().matches(Answer.YES) ) {
                if( baseflowMethod.getInitialRate().isDefined() ) {
                    model.setOriginalValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
                    model.setValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
                }
                else {
                    model.setOriginalValueAt( new String(), i, 2 );
                    model.setValueAt( new String(), i, 2 );
                }
                // An undefined parameter leaves the original empty but puts the parameter's own
                // text in the current value.
                if( ( (String) model.getValueAt(i, 2) ).length() < 1 )
                    model.setValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
            }
            if( baseflowMethod.getInitialRateFlag().matches(Answer.NO) ) {
                if( baseflowMethod.getInitialFlow().isDefined() ) {
                    model.setOriginalValueAt( baseflowMethod.getInitialFlow().toString(), i, 3 );
                    model.setValueAt( baseflowMethod.getInitialFlow().toString(), i, 3 );
                }
                else {
                    model.setOriginalValueAt( new String(), i, 3 );
                    model.setValueAt( new String(), i, 3 );
                }
                if( ( (String) model.getValueAt(i, 3) ).length() < 1 )
                    model.setValueAt( baseflowMethod.getInitialFlow().toString(), i, 3 );
            }

            // Column 4 holds the recession factor in every mode.
            if( baseflowMethod.getRecessionFactor().isDefined() ) {
                model.setOriginalValueAt( baseflowMethod.getRecessionFactor().toString(), i, 4 );
                model.setValueAt( baseflowMethod.getRecessionFactor().toString(), i, 4 );
            }
            else {
                model.setOriginalValueAt( new String(), i, 4 );
                model.setValueAt( new String(), i, 4 );
            }
            if( ( (String) model.getValueAt(i, 4) ).length() < 1 )
                model.setValueAt( baseflowMethod.getRecessionFactor().toString(), i, 4 );

            // The threshold flag picks the column-5 label. NO shows the threshold-flow label and
            // locks column 7; anything else shows the ratio label and locks column 6.
            if( baseflowMethod.getThresholdFlag().matches(Answer.NO) ) {
                model.setOriginalValueAt( Messages.getMessage("Global_Recession_ThresholdFlow"), i, 5 );
                model.setValueAt( Messages.getMessage("Global_Recession_ThresholdFlow"), i, 5 );
                model.setOriginalValueAt( "", i, 7 );
                model.setValueAt( "", i, 7 );
                model.setCellEditable( false, i, 7 );
            }
            else {
                model.setOriginalValueAt( Messages.getMessage("Global_Recession_ThresholdRatio"), i, 5 );
                model.setValueAt( Messages.getMessage("Global_Recession_ThresholdRatio"), i, 5 );
                model.setOriginalValueAt( "", i, 6 );
                model.setValueAt("", i, 6);
                model.setCellEditable(false, i, 6);
            }


            // Flow-to-peak fills column 6 under a NO flag; the threshold flow fills column 7 under
            // YES.
            if( baseflowMethod.getThresholdFlag().matches(Answer.NO) ) {
                if( baseflowMethod.getFlowToPeak().isDefined() ) {
                    model.setOriginalValueAt( baseflowMethod.getFlowToPeak().toString(), i, 6 );
                    model.setValueAt( baseflowMethod.getFlowToPeak().toString(), i, 6 );
                }
                else {
                    model.setOriginalValueAt( new String(), i, 6 );
                    model.setValueAt( new String(), i, 6 );
                }
                if( ( (String) model.getValueAt(i, 6) ).length() < 1 )
                    model.setValueAt( baseflowMethod.getFlowToPeak().toString(), i, 6 );
            }

            if( baseflowMethod.getThresholdFlag().matches(Answer.YES) ) {
                if( baseflowMethod.getThresholdFlow().isDefined() ) {
                    model.setOriginalValueAt( baseflowMethod.getThresholdFlow().toString(), i, 7 );
                    model.setValueAt( baseflowMethod.getThresholdFlow().toString(), i, 7 );
                }
                else {
                    model.setOriginalValueAt( new String(), i, 7 );
                    model.setValueAt( new String(), i, 7 );
                }
                if( ( (String) model.getValueAt(i, 7) ).length() < 1 )
                    model.setValueAt( baseflowMethod.getThresholdFlow().toString(), i, 7 );
            }
        // The refresh sits inside the loop, so a table of n rows is refreshed n times; with zero
        // rows nothing is refreshed.
        owner.table.refresh();
        }
    }

}
