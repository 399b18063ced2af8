/*
 * Refreshes one subbasin's row in a LinearReservoirEditor table from the two layers of its
 * baseflow model, as a Runnable built with the editor and the element name. run reads the editor's
 * closed flag, basin and table. It finds the row whose column 0 the model collator ranks equal to
 * the name, fills layer 1's mode, discharge, coefficient and count in columns 1 to 5 and layer 2's
 * in columns 6 to 9, and refreshes the table once. The discharge flag of layer 1 alone picks which
 * discharge columns are filled and which are cleared and locked, for both layers.
 */
package hms.gui.basin2;

final class LinResRowUpdater implements Runnable {

    /**
     * Name of the subbasin: the key for the basin lookup and the text compared with column 0.
     */
    private final String rowKey;
    final LinearReservoirEditor owner;

    LinResRowUpdater(LinearReservoirEditor owner, String rowKey){
        this.owner = owner;
        this.rowKey = rowKey;
    }

    /**
     * Returns without change if the editor is closed, if the key has no item, or if no row's
     * name collator-matches rowKey.
     */
    public void run(){

        // A task that runs after the editor is closed returns here and changes nothing.
        if (owner.closed) return;

        // The cast requires a Subbasin2; a missing element is null and skips everything below.
        hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2)owner.basin.getElement(rowKey);

        if (sub != null) {

            // refresh table

            hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)owner.table.getModel();

            int nRows = model.getRowCount();

            // Scans rows in order; because of the break after the first match, later rows with a
            // collator-equal name are not refreshed.
            for(int iRows= 0; iRows< nRows; iRows++) {

                String name = (String)model.getValueAt(iRows,0);

                // Collator equality rather than String.equals decides the match.
                if (hms.model.data.ModelSettings.getCollator().compare(name, rowKey) == 0) {

                    // deals with baseflow
                    hms.model.basin.baseflow.SmaBaseflow element = (hms.model.basin.baseflow.SmaBaseflow)sub.getBaseflow();

                    // Both layers are cast to ParameterSet, and the baseflow itself must be an
                    // SmaBaseflow or the cast above throws.
                    hms.model.basin.baseflow.ParameterSet linres1 = (hms.model.basin.baseflow.ParameterSet)element.getLayer(1);
                    hms.model.basin.baseflow.ParameterSet linres2 = (hms.model.basin.baseflow.ParameterSet)element.getLayer(2);

                    // A missing layer is replaced by the result of ensureLayer with the SMA layer
                    // type, so the reads below start from a layer object whenever ensureLayer
                    // returns one.
                    if (linres1 == null) {
                        linres1 = (hms.model.basin.baseflow.ParameterSet)element.ensureLayer(1, hms.model.basin.baseflow.LayerType.SMA);
                    }
                    if (linres2 == null) {
                        linres2 = (hms.model.basin.baseflow.ParameterSet)element.ensureLayer(2, hms.model.basin.baseflow.LayerType.SMA);
                    }

                    // initial Linear reservoir mode

                    if (linres1.getDischargeFlag().matches(hms.Answer.YES)) {
                        // YES means discharge per area: column 1 shows that label, and the plain
                        // discharge cells of both layers (columns 3 and 7) are emptied and made
                        // non-editable.
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_LinRes_DisPerArea"),iRows,1);
                        model.setValueAt(hms.Messages.getMessage("Global_LinRes_DisPerArea"),iRows,1);
                        model.setOriginalValueAt("",iRows,3);                        
                        model.setValueAt("",iRows,3);
                        model.setCellEditable(false,iRows,3);        // disable table
                        model.setOriginalValueAt("",iRows,7);  
                        model.setValueAt("",iRows,7); 
                        model.setCellEditable(false,iRows,7);        // disable table                    
                    } else {
                        // Any other flag shows the plain discharge label, and the per-area cells
                        // (columns 2 and 6) are emptied and locked instead.
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_LinRes_Dis"),iRows,1);
                        model.setValueAt(hms.Messages.getMessage("Global_LinRes_Dis"),iRows,1);
                        model.setOriginalValueAt("",iRows,2);
                        model.setValueAt("",iRows,2);
                        model.setCellEditable(false,iRows,2);        // disable table
                        model.setOriginalValueAt("",iRows,6);
                        model.setValueAt("",iRows,6);
                        model.setCellEditable(false,iRows,6);        // disable table                    
                    }

                    // Fills the per-area values for both layers. Only layer 1's isSet is tested,
                    // so when it is set, layer 2's value is written as its toString whether or not
                    // layer 2's value is set.
                    if (linres1.getDischargeFlag().matches(hms.Answer.YES)) {

                        if (linres1.getDischargePerArea().isSet()) {
                            model.setOriginalValueAt(linres1.getDischargePerArea().toString(),iRows,2);
                            model.setValueAt(linres1.getDischargePerArea().toString(),iRows,2);
                            model.setOriginalValueAt(linres2.getDischargePerArea().toString(),iRows,6);
                            model.setValueAt(linres2.getDischargePerArea().toString(),iRows,6);
                        } else {
                            model.setOriginalValueAt(new String(),iRows,2);
                            model.setValueAt(new String(),iRows,2);
                            model.setOriginalValueAt(new String(),iRows,6);
                            model.setValueAt(new String(),iRows,6);
                        }

                        // Fallback for an empty cell: the layer's value text goes to the displayed
                        // cell only, leaving the original empty.
                        if (((String)model.getValueAt(iRows,2)).length() < 1) {
                            model.setValueAt(linres1.getDischargePerArea().toString(),iRows,2);
                        }

                        if (((String)model.getValueAt(iRows,6)).length() < 1) {
                            model.setValueAt(linres2.getDischargePerArea().toString(),iRows,6);
                        }
                    }

                        // Plain-discharge counterpart of the block above, for columns 3 and 7. A
                        // flag that matches neither YES nor NO runs neither block: the else branch
                        // still clears and locks columns 2 and 6, and columns 3 and 7 keep what
                        // they held.
                        if (linres1.getDischargeFlag().matches(hms.Answer.NO)) {
                        if (linres1.getDischarge().isSet()) {
                            model.setOriginalValueAt(linres1.getDischarge().toString(),iRows,3);
                            model.setValueAt(linres1.getDischarge().toString(),iRows,3);
                            model.setOriginalValueAt(linres2.getDischarge().toString(),iRows,7);
                            model.setValueAt(linres2.getDischarge().toString(),iRows,7);
                        } else {
                            model.setOriginalValueAt(new String(),iRows,3);
                            model.setValueAt(new String(),iRows,3);
                            model.setOriginalValueAt(new String(),iRows,7);
                            model.setValueAt(new String(),iRows,7);
                        }

                        if (((String)model.getValueAt(iRows,3)).length() < 1) {
                            model.setValueAt(linres1.getDischarge().toString(),iRows,3);
                        }

                        if (((String)model.getValueAt(iRows,7)).length() < 1) {
                            model.setValueAt(linres2.getDischarge().toString(),iRows,7);
                        }
                    }


                    // initial outflow1

                    if (linres1.getCoefficient().isSet()) {
                        // Column 4 holds layer 1's coefficient as text, or empty text when it is
                        // unset, with the same display fallback.
                        model.setOriginalValueAt(linres1.getCoefficient().toString(),iRows,4);
                        model.setValueAt(linres1.getCoefficient().toString(),iRows,4);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,4);
                        model.setValueAt(new String(),iRows,4);
                    }

                    if (((String)model.getValueAt(iRows,4)).length() < 1) {
                        model.setValueAt(linres1.getCoefficient().toString(),iRows,4);
                    }

                    // subreaches

                    int subreaches = 1;

                    // Counts above 1 are used as they are; an unset count, or one of 1 or less,
                    // gives 1. For example, a count of 3 shows 3 and a count of 0 shows 1.
                    if (linres1.getCount().isSet()) {
                        if (linres1.getCount().getIntValue() > 1) {
                            subreaches = linres1.getCount().getIntValue();
                        }
                    }

                    // The original and displayed values are set with an Integer, matching the spinner editor
                    // (1 to 99) that the table builder puts on columns 5 and 9.
                    model.setOriginalValueAt(new Integer(subreaches),iRows,5);
                    model.setValueAt(new Integer(subreaches),iRows,5);

                    // initial outflow2

                    if (linres2.getCoefficient().isSet()) {
                        // Column 8 holds layer 2's coefficient, by the same rules as column 4.
                        model.setOriginalValueAt(linres2.getCoefficient().toString(),iRows,8);
                        model.setValueAt(linres2.getCoefficient().toString(),iRows,8);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,8);
                        model.setValueAt(new String(),iRows,8);
                    }

                    if (((String)model.getValueAt(iRows,8)).length() < 1) {
                        model.setValueAt(linres2.getCoefficient().toString(),iRows,8);
                    }

                    // Reset to the default of 1, so layer 2 does not inherit layer 1's count when
                    // its own count is unset or 1 or less.
                    subreaches = 1;

                    if (linres2.getCount().isSet()) {
                          if (linres2.getCount().getIntValue() > 1) {
                            subreaches = linres2.getCount().getIntValue();
                        }
                    }

                    // Column 9 gets layer 2's count as an Integer, like column 5.
                    model.setOriginalValueAt(new Integer(subreaches),iRows,9);
                    model.setValueAt(new Integer(subreaches),iRows,9);

                    // One refresh, after every cell of the row has been written.
                    owner.table.refresh();

                    break;
                }
            }
        }
    }
}
