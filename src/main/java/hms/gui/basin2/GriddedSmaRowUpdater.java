/*
 * Copies the soil and groundwater settings of one subbasin's first loss method from the basin
 * model into the matching row of a GriddedSmaDialog table, as a Runnable built with the dialog and
 * the element name. run reads the dialog's closed flag, basin and table, so the dialog must have
 * built its table before the task runs. It looks the element up by name and scans column 0 for the
 * row whose name the model collator ranks equal to that name. It then writes columns 1 to 17 from
 * the subbasin's soil element and calls the table's refresh once. Each column is written twice,
 * once as the original value and once as the displayed value, so both start out equal.
 */
package hms.gui.basin2;

/**
 * Both fields are final and set only by the constructor, so one instance always targets the same
 * row key in the same dialog.
 */
final class GriddedSmaRowUpdater implements Runnable {

    /**
     * Element name, used twice: as the key for the basin lookup and as the text matched against
     * column 0 of the table.
     */
    private final String rowKey;
    /**
     * Dialog whose closed flag, basin and table run reads; package-private and final.
     */
    final GriddedSmaDialog owner;

    GriddedSmaRowUpdater(GriddedSmaDialog owner, String rowKey){
        this.owner = owner;
        this.rowKey = rowKey;
    }

    /**
     * Returns without change if the editor is closed, if rowKey names no item, or if no row
     * matches. Only the first matching row is updated.
     */
    public void run(){

        // Checked before anything else, so a task that runs after the dialog is closed changes
        // nothing.
        if (owner.closed) return;

        // The cast assumes the element is a Subbasin2: any other element type throws
        // ClassCastException, while a missing element gives null, which the cast lets through to
        // the check below.
        hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2)owner.basin.getElement(rowKey);

        if (sub != null) {

            // refresh table

            hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)owner.table.getModel();

            // Row count is read once before the scan starts.
            int nRows = model.getRowCount();

            // Linear scan in row order; rows after the first match are never visited.
            for(int iRows= 0; iRows< nRows; iRows++) {

                // Column 0 holds the element name, and the cast requires it to be a String.
                String name = (String)model.getValueAt(iRows,0);

                // Matching uses the model collator rather than String.equals, so two names the
                // collator ranks equal may count as a match even if their characters differ.
                if (hms.model.data.ModelSettings.getCollator().compare(name, rowKey) == 0) {

                    // deals with Loss1
                    hms.model.basin.loss.SoilElement element = (hms.model.basin.loss.SoilElement)sub.getLossRate1();

                    //  1.  initial soil storage

                    if (element.getInitialSoilStorage().isSet()) {
                        // Value pattern, used for columns 1, 3, 6, 10 and 14: a set value is
                        // written as its toString text to both the original and the displayed
                        // cell, and an unset one writes empty text to both.
                        model.setOriginalValueAt(element.getInitialSoilStorage().toString(),iRows,1);
                        model.setValueAt(element.getInitialSoilStorage().toString(),iRows,1);
                    } else {
                        // new String() is an empty string; writing it to both cells clears
                        // whatever the row held in this column before.
                        model.setOriginalValueAt(new String(),iRows,1);
                        model.setValueAt(new String(),iRows,1);
                    }

                    // Runs only when the displayed cell is still empty, which happens when the
                    // value is unset or its text is empty; it puts the value's own toString into
                    // the displayed cell only, so an unset value can show text while its original
                    // stays empty.
                    if (((String)model.getValueAt(iRows,1)).length() < 1) {
                        model.setValueAt(element.getInitialSoilStorage().toString(),iRows,1);
                    }

                    //  2.  soil percent impervious

                    if (element.getSoilMethodName() != null && element.getSoilMethodName().length() > 0) {
                        // Name pattern, used for columns 2, 4, 5, 7, 8, 9, 11, 12, 13, 15, 16 and
                        // 17: a non-null, non-empty name goes into both cells unchanged; here
                        // column 2 is filled from getSoilMethodName().
                        model.setOriginalValueAt(element.getSoilMethodName(),iRows,2);
                        model.setValueAt(element.getSoilMethodName(),iRows,2);
                    } else {
                        // A null or empty name shows the localized no-name placeholder in both
                        // cells, so an unassigned name reads as that placeholder rather than as a
                        // blank cell.
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,2);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,2);
                    }

                    // The displayed cell can only be empty here if the placeholder message itself
                    // is empty; the name is then written back, and in that case it is null or
                    // empty.
                    if (((String)model.getValueAt(iRows,2)).length() < 1) {
                        model.setValueAt(element.getSoilMethodName(),iRows,2);
                    }

                    //  3.  initial groundwater storage

                    if (element.getInitialGroundwaterStorage().isSet()) {
                        // Column 3 uses the value pattern with the initial groundwater storage.
                        model.setOriginalValueAt(element.getInitialGroundwaterStorage().toString(),iRows,3);
                        model.setValueAt(element.getInitialGroundwaterStorage().toString(),iRows,3);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,3);
                        model.setValueAt(new String(),iRows,3);
                    }

                    if (((String)model.getValueAt(iRows,3)).length() < 1) {
                        model.setValueAt(element.getInitialGroundwaterStorage().toString(),iRows,3);
                    }

                    //  4.  groundwater percent impervioue

                    if (element.getGroundwaterMethodName() != null && element.getGroundwaterMethodName().length() > 0) {
                        // Column 4 uses the name pattern with the groundwater method name.
                        model.setOriginalValueAt(element.getGroundwaterMethodName(),iRows,4);
                        model.setValueAt(element.getGroundwaterMethodName(),iRows,4);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,4);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,4);
                    }

                    if (((String)model.getValueAt(iRows,4)).length() < 1) {
                        model.setValueAt(element.getGroundwaterMethodName(),iRows,4);
                    }

                    //  5.  Grid Infiltration vfn

                    if (element.getInfiltrationRateGrid() != null && element.getInfiltrationRateGrid().length() > 0) {
                        // Column 5 uses the name pattern with the infiltration rate grid name.
                        model.setOriginalValueAt(element.getInfiltrationRateGrid(),iRows,5);
                        model.setValueAt(element.getInfiltrationRateGrid(),iRows,5);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,5);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,5);
                    }

                    if (((String)model.getValueAt(iRows,5)).length() < 1) {
                        model.setValueAt(element.getInfiltrationRateGrid(),iRows,5);
                    }

                    //  6.  initial copySoilStorage

                    if (element.copySoilStorage().isSet()) {
                        // Column 6 uses the value pattern with copySoilStorage(). For example, a
                        // set value that prints as 25 puts "25" in both cells; an unset one leaves
                        // the original "" and then shows its own toString in the displayed cell.
                        model.setOriginalValueAt(element.copySoilStorage().toString(),iRows,6);
                        model.setValueAt(element.copySoilStorage().toString(),iRows,6);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,6);
                        model.setValueAt(new String(),iRows,6);
                    }

                    if (((String)model.getValueAt(iRows,6)).length() < 1) {
                        model.setValueAt(element.copySoilStorage().toString(),iRows,6);
                    }

                    //  7.  Soil Zone Capacity Grid

                    if (element.getSoilCapacityGrid() != null && element.getSoilCapacityGrid().length() > 0) {
                        // Columns 7 to 9 hold the soil capacity, tension zone capacity and soil
                        // percolation rate grid names, each by the name pattern.
                        model.setOriginalValueAt(element.getSoilCapacityGrid(),iRows,7);
                        model.setValueAt(element.getSoilCapacityGrid(),iRows,7);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,7);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,7);
                    }

                    if (((String)model.getValueAt(iRows,7)).length() < 1) {
                        model.setValueAt(element.getSoilCapacityGrid(),iRows,7);
                    }

                    //  8.  Soil Evapotranspiration Grid

                    if (element.getTensionZoneCapacityGrid() != null && element.getTensionZoneCapacityGrid().length() > 0) {
                        // Column 8 uses the tension zone capacity grid name.
                        model.setOriginalValueAt(element.getTensionZoneCapacityGrid(),iRows,8);
                        model.setValueAt(element.getTensionZoneCapacityGrid(),iRows,8);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,8);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,8);
                    }

                    if (((String)model.getValueAt(iRows,8)).length() < 1) {
                        model.setValueAt(element.getTensionZoneCapacityGrid(),iRows,8);
                    }

                    //  9.  Soil Percolation Grid

                    if (element.getSoilPercolationRateGrid() != null && element.getSoilPercolationRateGrid().length() > 0) {
                        // Column 9 uses the soil percolation rate grid name.
                        model.setOriginalValueAt(element.getSoilPercolationRateGrid(),iRows,9);
                        model.setValueAt(element.getSoilPercolationRateGrid(),iRows,9);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,9);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,9);
                    }

                    if (((String)model.getValueAt(iRows,9)).length() < 1) {
                        model.setValueAt(element.getSoilPercolationRateGrid(),iRows,9);
                    }

                    // 10.  copyGw1Storage

                    if (element.copyGw1Storage().isSet()) {
                        // Column 10 holds the first groundwater layer's storage from
                        // copyGw1Storage(), by the value pattern. Columns 11 to 13 hold that
                        // layer's capacity, percolation rate and storage coefficient grid names.
                        model.setOriginalValueAt(element.copyGw1Storage().toString(),iRows,10);
                        model.setValueAt(element.copyGw1Storage().toString(),iRows,10);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,10);
                        model.setValueAt(new String(),iRows,10);
                    }

                    if (((String)model.getValueAt(iRows,10)).length() < 1) {
                        model.setValueAt(element.copyGw1Storage().toString(),iRows,10);
                    }

                    // 11.  GroundWater Capacity Grid

                    if (element.getGroundwaterCapacityGrid1() != null && element.getGroundwaterCapacityGrid1().length() > 0) {
                        // Column 11 uses the first groundwater layer's capacity grid name.
                        model.setOriginalValueAt(element.getGroundwaterCapacityGrid1(),iRows,11);
                        model.setValueAt(element.getGroundwaterCapacityGrid1(),iRows,11);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,11);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,11);
                    }

                    if (((String)model.getValueAt(iRows,11)).length() < 1) {
                        model.setValueAt(element.getGroundwaterCapacityGrid1(),iRows,11);
                    }

                    // 12.  GroundWater Percolation Grid

                    if (element.getGroundwaterPercolationRateGrid1() != null && element.getGroundwaterPercolationRateGrid1().length() > 0) {
                        // Column 12 uses the first groundwater layer's percolation rate grid name.
                        model.setOriginalValueAt(element.getGroundwaterPercolationRateGrid1(),iRows,12);
                        model.setValueAt(element.getGroundwaterPercolationRateGrid1(),iRows,12);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,12);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,12);
                    }

                    if (((String)model.getValueAt(iRows,12)).length() < 1) {
                        model.setValueAt(element.getGroundwaterPercolationRateGrid1(),iRows,12);
                    }

                    // 13.  GroundWtaer Storage Coefficient Grid

                    if (element.getGroundwaterStorageCoefficientGrid1() != null && element.getGroundwaterStorageCoefficientGrid1().length() > 0) {
                        // Column 13 uses the first groundwater layer's storage coefficient grid
                        // name.
                        model.setOriginalValueAt(element.getGroundwaterStorageCoefficientGrid1(),iRows,13);
                        model.setValueAt(element.getGroundwaterStorageCoefficientGrid1(),iRows,13);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,13);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,13);
                    }

                    if (((String)model.getValueAt(iRows,13)).length() < 1) {
                        model.setValueAt(element.getGroundwaterStorageCoefficientGrid1(),iRows,13);
                    }

                    // 14.  Copy Gw2Storage

                    if (element.copyGw2Storage().isSet()) {
                        // Columns 14 to 17 repeat the first layer's layout for the second
                        // groundwater layer, so column n + 4 in 14 to 17 mirrors column n in 10 to
                        // 13; for example, column 15 matches column 11.
                        model.setOriginalValueAt(element.copyGw2Storage().toString(),iRows,14);
                        model.setValueAt(element.copyGw2Storage().toString(),iRows,14);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,14);
                        model.setValueAt(new String(),iRows,14);
                    }

                    if (((String)model.getValueAt(iRows,14)).length() < 1) {
                        model.setValueAt(element.copyGw2Storage().toString(),iRows,14);
                    }

                    // 15.  GroundWater Capacity Grid

                    if (element.getGroundwaterCapacityGrid2() != null && element.getGroundwaterCapacityGrid2().length() > 0) {
                        // Column 15 uses the second groundwater layer's capacity grid name.
                        model.setOriginalValueAt(element.getGroundwaterCapacityGrid2(),iRows,15);
                        model.setValueAt(element.getGroundwaterCapacityGrid2(),iRows,15);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,15);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,15);
                    }

                    if (((String)model.getValueAt(iRows,15)).length() < 1) {
                        model.setValueAt(element.getGroundwaterCapacityGrid2(),iRows,15);
                    }

                    // 16.  GroundWater Percolation Grid

                    if (element.getGroundwaterPercolationRateGrid2() != null && element.getGroundwaterPercolationRateGrid2().length() > 0) {
                        // Column 16 uses the second groundwater layer's percolation rate grid
                        // name.
                        model.setOriginalValueAt(element.getGroundwaterPercolationRateGrid2(),iRows,16);
                        model.setValueAt(element.getGroundwaterPercolationRateGrid2(),iRows,16);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,16);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,16);
                    }

                    if (((String)model.getValueAt(iRows,16)).length() < 1) {
                        model.setValueAt(element.getGroundwaterPercolationRateGrid2(),iRows,16);
                    }

                    // 17.  GroundWtaer Storage Coefficient Grid
                    if (element.getGroundwaterStorageCoefficientGrid2() != null && element.getGroundwaterStorageCoefficientGrid2().length() > 0) {
                        // Column 17 uses the second groundwater layer's storage coefficient grid
                        // name.
                        model.setOriginalValueAt(element.getGroundwaterStorageCoefficientGrid2(),iRows,17);
                        model.setValueAt(element.getGroundwaterStorageCoefficientGrid2(),iRows,17);
                    } else {
                        model.setOriginalValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,17);
                        model.setValueAt(hms.Messages.getMessage("Global_GriddedSMA_TableNoName"),iRows,17);
                    }

                    if (((String)model.getValueAt(iRows,17)).length() < 1) {
                        model.setValueAt(element.getGroundwaterStorageCoefficientGrid2(),iRows,17);
                    }

                    // Called once, after all 17 columns are written, and only when a row matched;
                    // if no row matches, nothing is repainted.
                    owner.table.refresh();

                    // Ends the scan, so the remaining rows are not compared.
                    break;
                }
            }
        }
    }
}
