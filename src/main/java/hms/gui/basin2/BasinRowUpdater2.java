/*
 * Copies one subbasin's kinematic-wave transform settings back into its row of the editor's main
 * table. run() looks the element up by name in the owner's basin and scans column 0 of the table
 * model for the row that the ModelSettings name comparator treats as equal. It then rewrites that
 * row column by column: upstream routing, computation method and segment count, two channel-3
 * parameters, and the cross-section shape with the geometry columns that shape uses. Geometry
 * columns a shape does not use are blanked and locked. Only the first matching row is touched, and
 * the table is refreshed only when such a row was found.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.ModelSettings;

/**
 * Bundles the editor and a subbasin name so the row update can be handed off as a Runnable; each
 * run rewrites at most one table row.
 */
final class BasinRowUpdater2 implements Runnable {
  /**
   * Read afresh at each run for its closed flag, basin and mainTable, so a basin or table replaced
   * on the editor after construction is the one used.
   */
  final KWaveTransformEditor owner;
  /**
   * Only the name is kept and the element is looked up at run time, so the row shows the values
   * current when the task runs, not when it was created.
   */
  private final String basinName;


  BasinRowUpdater2(KWaveTransformEditor kwave, String basin) {
    this.owner = kwave;
    basinName = basin;
  }

  @Override
  public void run() {
    // A run queued before the editor was closed returns here without touching the table.
    if (owner.closed) return;

    // A null result, meaning no element has that name, skips the whole update and leaves the table
    // untouched and unrefreshed; an element that is not a Subbasin2 makes the cast throw
    // ClassCastException.
    Subbasin2 basin = (Subbasin2)owner.basin.getElement(basinName);
    if (basin != null) {
      // The model must be an EditableTableModel2, which offers the per-cell original values and
      // per-cell editable flags set throughout this method.
      EditableTableModel2 model = (EditableTableModel2)owner.mainTable.getModel();
      int numberOfRows = model.getRowCount();
      int row;

      // find the table row for basinName
      for(row=0;row<numberOfRows;row++){
         // Column 0 holds the element name and must be a String or null for this cast to succeed.
         String system = (String)model.getValueAt(row,0);
         // The comparison uses the found element's own name rather than the lookup key basinName.
         String name = basin.getName();
         // Equality follows whatever rule the ModelSettings comparator applies, not String.equals.
         // Past this check the row is the match, and the transform is cast to KinematicWaveReach,
         // which throws ClassCastException if the subbasin uses another transform.
         if(ModelSettings.getNameComparator().compare(system,name) != 0)
            continue;
         // we found the row argument, now replace its values with
         // the specified basins values
         KinematicWaveReach kw = (KinematicWaveReach)basin.getTransform();

         // update the route upstream value
         if(kw.isRouteUpstream()){
            // Column 1 holds the localized Yes/No message text rather than a Boolean. Here and for
            // every cell below, the original value is written before the displayed value.
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Yes"),row,1);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Yes"),row,1);
         } else {
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_No"),row,1);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_No"),row,1);
         }

         // update the computation method
         if(kw.isMuskingumCunge()){
            // In the Muskingum-Cunge branch the segment-count column 5 is filled with an empty
            // string, because only the kinematic branch fills it.
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_MuskingumCunge"),row,2);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_MuskingumCunge"),row,2);
            model.setOriginalValueAt("",row,5);
            model.setValueAt("",row,5);
            // Column 5 is locked here and unlocked in the kinematic branch, so switching the
            // computation method toggles its editability.
            model.setCellEditable(false,row,5);
         } else {
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Kinematic"),row,2);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Kinematic"),row,2);
            // The segment count defaults to 5 and is raised to channel 3's step size only when
            // that has a value above 5. A step size of 8 gives 8, a step size of 3 gives 5, and no
            // value gives 5.
            int numOfSegs = 5;
            if (kw.getChannel(3).getStepSize().hasValue()) {
              // check the num of segments
              if (kw.getChannel(3).getStepSize().intValue() > 5)
                numOfSegs = kw.getChannel(3).getStepSize().intValue();
            }
            // Column 5 holds an Integer here but an empty String in the Muskingum-Cunge branch, so
            // readers of that column can meet either type.
            model.setOriginalValueAt(new Integer(numOfSegs),row,5);
            model.setValueAt(new Integer(numOfSegs),row,5);
            model.setCellEditable(true,row,5);
         }

         // update the manning's min
         if (kw.getChannel(3).getTimeOfConcentration().hasValue()) {
           // Column 3 takes the text of channel 3's time-of-concentration getter. When that
           // parameter has no value, both the original and the displayed cell are set to an empty
           // string instead.
           model.setOriginalValueAt(kw.getChannel(3).getTimeOfConcentration().toString(), row, 3);
           model.setValueAt(kw.getChannel(3).getTimeOfConcentration().toString(), row, 3);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 3);
           model.setValueAt(new java.lang.String(), row, 3);
         }
         // check for an undefined cell
         if (((String)model.getValueAt(row, 3)).length() < 1) {
           // This runs when the cell is still empty, which after the branch above happens when the
           // parameter has no value. The displayed value then becomes the parameter's own
           // toString() text while the original stays empty. The same three-step pattern is used
           // for every numeric cell in this class.
           model.setValueAt(kw.getChannel(3).getTimeOfConcentration().toString(), row, 3);
         }

         // update the manning's max
         if (kw.getChannel(3).getStorageCoefficient().hasValue()) {
           // Column 4 follows the same pattern with channel 3's storage coefficient.
           model.setOriginalValueAt(kw.getChannel(3).getStorageCoefficient().toString(), row, 4);
           model.setValueAt(kw.getChannel(3).getStorageCoefficient().toString(), row, 4);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 4);
           model.setValueAt(new java.lang.String(), row, 4);
         }
         // check for an undefined cell
         if (((String)model.getValueAt(row, 4)).length() < 1) {
           // As for column 3, a valueless storage coefficient shows its toString() text as the
           // displayed value while its original value stays empty.
           model.setValueAt(kw.getChannel(3).getStorageCoefficient().toString(), row, 4);
         }

         // update the cross-section shape
         CrossSectionShape type = kw.getChannel(3).getMethod();
         // type must be non-null because equals is called on it. Each shape branch sets column 6
         // to the shape's localized name, fills and unlocks the geometry columns that shape uses,
         // and blanks and locks the rest of columns 7 to 13. A shape that matches no branch leaves
         // columns 6 to 13 as they were.
         if(type.equals(CrossSectionShape.circular)){
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Circle"),row,6);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Circle"),row,6);

            if (kw.getChannel(3).getRatio().hasValue()) {
              // Circular uses columns 7 (ratio) and 8 (shape parameter). The other shapes that
              // read the shape parameter write it to column 9 instead.
              model.setOriginalValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            }
            //8.  Channel Height (row,8)
            if (kw.getChannel(3).getShapeParam().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getShapeParam().toString(), row, 8);
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 8);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 8);
              model.setValueAt(new java.lang.String(), row, 8);
            }
            if (((String)model.getValueAt(row, 8)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 8);
            }
            // remove the gray from the columns used by this shape
            model.setCellEditable(true,row,7);
            model.setCellEditable(true,row,8);
            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,9);
            model.setValueAt("",row,9);
            model.setCellEditable(false,row,9);
            model.setOriginalValueAt("",row,10);
            model.setValueAt("",row,10);
            model.setCellEditable(false,row,10);
            model.setOriginalValueAt("",row,11);
            model.setValueAt("",row,11);
            model.setCellEditable(false,row,11);
            model.setOriginalValueAt("",row,12);
            model.setValueAt("",row,12);
            model.setCellEditable(false,row,12);
            model.setOriginalValueAt("",row,13);
            model.setValueAt("",row,13);
            model.setCellEditable(false,row,13);
         } else if(type.equals(CrossSectionShape.deep)){
            // Deep fills the same columns as rectangle: the ratio goes in 7 and the shape
            // parameter in 9, while 8 and 10 to 13 are blanked and locked.
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Deep"),row,6);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Deep"),row,6);

            // geometry data
            //7.  Bottom Width (row,7)
            if (kw.getChannel(3).getRatio().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            }
            //9. Height (row, 9)
            if (kw.getChannel(3).getShapeParam().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 9);
              model.setValueAt(new java.lang.String(), row, 9);
            }
            if (((String)model.getValueAt(row, 9)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            }
            // remove the gray from the columns used by this shape
            model.setCellEditable(true,row,7);
            // Column 9 has to be unlocked here because the circular, triangle and eight-point
            // branches lock it.
            model.setCellEditable(true,row,9);
            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,8);
            model.setValueAt("",row,8);
            model.setCellEditable(false,row,8);
            model.setOriginalValueAt("",row,10);
            model.setValueAt("",row,10);
            model.setCellEditable(false,row,10);
            model.setOriginalValueAt("",row,11);
            model.setValueAt("",row,11);
            model.setCellEditable(false,row,11);
            model.setOriginalValueAt("",row,12);
            model.setValueAt("",row,12);
            model.setCellEditable(false,row,12);
            model.setOriginalValueAt("",row,13);
            model.setValueAt("",row,13);
            model.setCellEditable(false,row,13);
         } else if(type.equals(CrossSectionShape.rectangle)){
            // set the cross-section shape to rectangle
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Rectangle"),row,6);
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Rectangle"),row,6);

            // geometry data
            //7.  Bottom Width (row,7)
            if (kw.getChannel(3).getRatio().hasValue()) {
              // Rectangle reads the same two channel-3 getters as deep and writes them to the same
              // columns.
              model.setOriginalValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            }
            //9. Height (row, 9)
            if (kw.getChannel(3).getShapeParam().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 9);
              model.setValueAt(new java.lang.String(), row, 9);
            }
            if (((String)model.getValueAt(row, 9)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            }
            // remove the gray from the columns used by this shape
            model.setCellEditable(true,row,7);
            model.setCellEditable(true,row,9);
            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,8);
            model.setValueAt("",row,8);
            model.setCellEditable(false,row,8);
            model.setOriginalValueAt("",row,10);
            model.setValueAt("",row,10);
            model.setCellEditable(false,row,10);
            model.setOriginalValueAt("",row,11);
            model.setValueAt("",row,11);
            model.setCellEditable(false,row,11);
            model.setOriginalValueAt("",row,12);
            model.setValueAt("",row,12);
            model.setCellEditable(false,row,12);
            model.setOriginalValueAt("",row,13);
            model.setValueAt("",row,13);
            model.setCellEditable(false,row,13);
         } else if(type.equals(CrossSectionShape.trapezoid)){
            // set the cross-section shape to trapezoidal
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Trapezoid"),row,6);
            // Trapezoid is the only shape that fills three channel columns: the ratio in 7, the
            // shape parameter in 9 and channel 3's volume in 10.
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Trapezoid"),row,6);

            // geometry data
            //7.  Bottom Width (row,7)
            if (kw.getChannel(3).getRatio().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            }
            //9. Height (row, 9)
            if (kw.getChannel(3).getShapeParam().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 9);
              model.setValueAt(new java.lang.String(), row, 9);
            }
            if (((String)model.getValueAt(row, 9)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getShapeParam().toString(), row, 9);
            }
            //10. Left Slope (row, 10)
            if (kw.getChannel(3).getVolume().hasValue()) {
              // Column 10 takes the volume getter; the triangle branch uses the same column and
              // getter.
              model.setOriginalValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
              model.setValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 10);
              model.setValueAt(new java.lang.String(), row, 10);
            }
            if (((String)model.getValueAt(row, 10)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
            }
            // remove the gray from the columns used by this shape
            model.setCellEditable(true,row,7);
            model.setCellEditable(true,row,9);
            // Column 10 is editable only for trapezoid and triangle; every other shape blanks and
            // locks it.
            model.setCellEditable(true,row,10);
            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,8);
            model.setValueAt("",row,8);
            model.setCellEditable(false,row,8);
            model.setOriginalValueAt("",row,11);
            model.setValueAt("",row,11);
            model.setCellEditable(false,row,11);
            model.setOriginalValueAt("",row,12);
            model.setValueAt("",row,12);
            model.setCellEditable(false,row,12);
            model.setOriginalValueAt("",row,13);
            model.setValueAt("",row,13);
            model.setCellEditable(false,row,13);
         } else if(type.equals(CrossSectionShape.triangle)){
            // set the cross-section shape to triangle
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Triangle"),row,6);
            // Triangle fills column 7 with the ratio and column 10 with the volume but never reads
            // the shape parameter, so column 9 is blanked and locked along with 8 and 11 to 13.
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Triangle"),row,6);

            // geometry data
            //7.  Bottom Width (row,7)
            if (kw.getChannel(3).getRatio().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getRatio().toString(), row, 7);
            }
            //10. Left Slope (row, 10)
            if (kw.getChannel(3).getVolume().hasValue()) {
              model.setOriginalValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
              model.setValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 10);
              model.setValueAt(new java.lang.String(), row, 10);
            }
            if (((String)model.getValueAt(row, 10)).length() < 1) {
              model.setValueAt(kw.getChannel(3).getVolume().toString(), row, 10);
            }
            // remove the gray from the columns used by this shape
            model.setCellEditable(true,row, 7);
            model.setCellEditable(true, row, 10);
            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,8);
            model.setValueAt("",row,8);
            model.setCellEditable(false, row, 8);
            model.setOriginalValueAt("",row,9);
            model.setValueAt("",row,9);
            model.setCellEditable(false,row,9);
            model.setOriginalValueAt("",row,11);
            model.setValueAt("",row,11);
            model.setCellEditable(false,row,11);
            model.setOriginalValueAt("",row,12);
            model.setValueAt("",row,12);
            model.setCellEditable(false,row,12);
            model.setOriginalValueAt("",row,13);
            model.setValueAt("",row,13);
            model.setCellEditable(false,row,13);
         } else if (type.equals(CrossSectionShape.eightPoint)) {
            model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_Eight"),row,6);
            // Eight-point reads its values from the reach itself (main-channel, left-overbank and
            // right-overbank N) rather than from channel 3, and uses columns 7, 11, 12 and 13;
            // columns 8 to 10 are blanked and locked.
            model.setValueAt(Messages.getMessage("Global_KWaveTransform_Eight"),row,6);

            // geometry data
            //7.  Height of Bottom/Left Coordinate (row,7)
            if (kw.getMainChannelN().hasValue()) {
              model.setOriginalValueAt(kw.getMainChannelN().toString(), row, 7);
              model.setValueAt(kw.getMainChannelN().toString(), row, 7);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 7);
              model.setValueAt(new java.lang.String(), row, 7);
            }
            if (((String)model.getValueAt(row, 7)).length() < 1) {
              model.setValueAt(kw.getMainChannelN().toString(), row, 7);
            }
            // Right Height (row, 11)
            if (kw.getLeftOverbankN().hasValue()) {
              // Columns 11 and 12 are filled only in this branch; every other shape blanks and
              // locks them.
              model.setOriginalValueAt(kw.getLeftOverbankN().toString(), row, 11);
              model.setValueAt(kw.getLeftOverbankN().toString(), row, 11);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 11);
              model.setValueAt(new java.lang.String(), row, 11);
            }
            if (((String)model.getValueAt(row, 11)).length() < 1) {
              model.setValueAt(kw.getLeftOverbankN().toString(), row, 11);
            }
            // Right Width (row, 12)
            if (kw.getRightOverbankN().hasValue()) {
              model.setOriginalValueAt(kw.getRightOverbankN().toString(), row, 12);
              model.setValueAt(kw.getRightOverbankN().toString(), row, 12);
            } else {
              model.setOriginalValueAt(new java.lang.String(), row, 12);
              model.setValueAt(new java.lang.String(), row, 12);
            }
            if (((String)model.getValueAt(row, 12)).length() < 1) {
              model.setValueAt(kw.getRightOverbankN().toString(), row, 12);
            }
            // write the name of the table
            if ((kw.getCrossSectionName() != null) && (kw.getCrossSectionName().length() > 0)) {
              // Column 13 shows the cross-section name when it is non-null and non-empty, and
              // otherwise shows the localized no-name message.
              model.setOriginalValueAt(kw.getCrossSectionName().toString(), row, 13);
              model.setValueAt(kw.getCrossSectionName().toString(), row, 13);
            } else {
              // use the no name statement
              model.setOriginalValueAt(Messages.getMessage("Global_KWaveTransform_TableNoName"), row, 13);
              model.setValueAt(Messages.getMessage("Global_KWaveTransform_TableNoName"), row, 13);
            }
            if (((String)model.getValueAt(row, 13)).length() < 1) {
              // This fallback can fire only when the no-name message itself is empty, since a
              // non-empty name would already be in the cell.
              model.setValueAt(kw.getCrossSectionName().toString(), row, 13);
            }

            // remove the gray from eight column
            model.setCellEditable(true,row,7);
            // Columns 11 to 13 are unlocked here because every other shape branch locks them.
            model.setCellEditable(true,row,11);
            model.setCellEditable(true,row,12);
            model.setCellEditable(true,row,13);

            // make sure that the rest of the table is grayed out
            model.setOriginalValueAt("",row,8);
            model.setValueAt("",row,8);
            model.setCellEditable(false,row,8);
            model.setOriginalValueAt("",row,9);
            model.setValueAt("",row,9);
            model.setCellEditable(false,row,9);
            model.setOriginalValueAt("",row,10);
            model.setValueAt("",row,10);
            model.setCellEditable(false,row,10);
         }
         // The method refreshes and returns right after the first match, so later rows with an
         // equal name are never updated.
         owner.mainTable.refresh();
         return;
      }
    }
  }
}
