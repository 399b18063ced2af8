/*
 * Runnable that rewrites one subbasin's row in the recession dialog table from its baseflow
 * settings. It looks the subbasin up by name and finds the first row whose column 0 matches under
 * the name comparator. It then fills the initial-value mode label (column 1) and its value (column
 * 2 or 3), and the recession factor (column 4). It also fills the threshold mode label (column 5)
 * and its value (column 6 or 7), blanking and locking the unused value cell. Nothing changes if
 * the dialog is closed, the element is missing or no row matches.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.Answer;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.FlowElement;
import hms.model.data.ModelSettings;

final class RecessionRowUpdater
        implements Runnable {
    final RecessionDialog owner;
    private final String basinName;

    RecessionRowUpdater(RecessionDialog owner, String basinName) {
        this.owner = owner;
        this.basinName = basinName;
    }

    @Override
    public void run() {

        // Skips all work once the dialog is closed, since this task may run late.
        if (owner.closed) return;

        // Assumes the named element is a subbasin; another element type makes this cast throw.
        Subbasin2 basin = (Subbasin2) owner.basin.getElement(basinName);
        if (basin == null) return;
        // The row count is read once, and rows are matched by name, not by position.
        EditableTableModel2 model = (EditableTableModel2) owner.table.getModel();
        int rows = model.getRowCount();
        for( int i = 0; i < rows; i++ ) {
            String name = (String) model.getValueAt(i, 0);
            if( ModelSettings.nameComparator().compare(name, basinName) == 0 ) {

                // The cast assumes the baseflow is a FlowElement.
                FlowElement baseflowMethod = (FlowElement) basin.getBaseflow();

                // blank and lock the value column that the selected mode does not use
                if( baseflowMethod.getInitialRateFlag().matches(Answer.YES) ) {
                    // Each cell is written with setOriginalValueAt and then setValueAt, keeping
                    // the two in step.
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


                // With a YES initial-rate flag, column 2 gets the initial rate; with NO, column 3
                // gets the initial flow. A flag matching neither still gets the discharge label
                // above but no value.
                if( baseflowMethod.getInitialRateFlag().matches(Answer.YES) ) {
                    if( baseflowMethod.getInitialRate().isDefined() ) {
                        model.setOriginalValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
                        model.setValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
                    }
                    else {
                        model.setOriginalValueAt( new String(), i, 2 );
                        model.setValueAt( new String(), i, 2 );
                    }
                    // If the parameter is undefined, the original stays empty but the current
                    // value receives the parameter's own text, which may leave the two differing.
                    if( ( (String) model.getValueAt(i, 2) ).length() < 1 )
                        model.setValueAt( baseflowMethod.getInitialRate().toString(), i, 2 );
                }
                // This is checked separately from the YES case above, so both blocks can be
                // skipped.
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

                // The recession factor in column 4 is written in every mode.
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

                // A NO threshold flag shows the threshold-flow label and blanks and locks column
                // 7. Any other value shows the ratio label and blanks and locks column 6.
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


                // NO fills column 6 from the flow-to-peak value; YES fills column 7 from the
                // threshold flow.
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
              // Only the first matching row is updated; the refresh redraws the table after its
              // cells change.
              owner.table.refresh();
              return;
            }
        }
    }


}
