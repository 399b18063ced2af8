/*
 * Edits the kinematic-wave routing of the basin's reaches in a nine-column table: name, length,
 * energy slope, Manning's n, subreach count, cross-section shape label, diameter, width and side
 * slope. getRows reads each reach's KinematicWaveReach into text cells, and save parses the cells
 * back through its setters, which report errors as counts. The shape label in column 5 decides
 * which of columns 6 to 8 hold a value and may be edited. tableChanged keeps this in step when one
 * row's shape changes, and updateEditableCells applies it to all rows. Table building, refreshes
 * and row updates are queued on the Swing event thread through runnable helpers.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.ElementComparator;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.KinematicWaveReach;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class KWaveTableDialog extends AbstractSwitchTable
      implements TableModelListener {
   /**
    * Creates a new <code>KWaveTableDialog</code> for the given 
    * <code>ModelManager</code>.
    * @param modelMgr the model manager.
    * @param views a <code>List</code> passed on to the parent dialog.
    */

   public KWaveTableDialog(ModelManager modelMgr, List views) {
      super(modelMgr, views);
      // The title is the localized kinematic-wave title followed by the basin name in brackets; a
      // basin named Upper gives "<title> [Upper]".
      setTitle(hms.Messages.getMessage("Global_KWave_Title").concat(" [" + basin.getName() + "]"));
   }
   
   @Override
	public void reset() {
      super.reset();
   }
   
   @Override
	public int getMode() {
      return 1;
   }
   
   @Override
	public RouteType getModelType() {
      return RouteType.KINEMATIC_WAVE;
   }
   
   @Override
	public void showFrame() {
      // The dialog is passed as both arguments of TableInitializer, which builds the table later
      // on the event thread rather than during this call.
      SwingUtilities.invokeLater(new TableInitializer(this, this));
   }
   
   @Override
	public boolean save(boolean commit) {
         // Ends any open cell edit so that its text is in the model before the rows are read;
         // suspended stays true until every row is written.
         table.stopEditing(true);
         suspended = true;
         
         boolean retval = true;
         int cumulativeErrors = 0; //used to test for errors in current row
   	
         int rowcount = table.getRowCount();
         for (int i = 0; i < rowcount; i++) {
            // Each setter returns an error count. The counts restart at zero for each row, so the
            // setters a shape does not use add nothing.
            int cnt1 = 0, cnt2 = 0, cnt3 = 0;	//error count variables for row
            int cnt4 = 0, cnt5 = 0, cnt6 = 0, cnt7 = 0;	//error count variables for row
            cumulativeErrors = 0;
            
         String strName = (String) table.getValueAt(i, 0);
            // The row's name in column 0 locates the reach, and its routing method is cast to
            // KinematicWaveReach, matching the kinematic-wave-only list that getRows builds.
            KinematicWaveReach wave = (KinematicWaveReach) ((SedimentReach) basin.getElement(strName)).getRoutingMethod();
   	                
         cnt1 = wave.setLength(((String) table.getValueAt(i, 1)).toString());
   	                
         cnt2 = wave.setEnergySlope(((String) table.getValueAt(i, 2)).toString());
   	                
         cnt3 = wave.setManningsN(((String) table.getValueAt(i, 3)).toString());

         // Column 4 holds an Integer, not a String, so it is turned into text for the setter.
         cnt4 = wave.setIncrements(((Integer) table.getValueAt(i, 4)).toString());
   	                
            String shapeCurrent = (String) table.getValueAt(i, 5);
   	                
   	         // The shape is matched by its localized label and stored under a fixed name. A circle
   	         // takes its width from diameter column 6, while deep, rectangle and trapezoid take it
   	         // from width column 7. Trapezoid and triangle also set side slope from column 8. A
   	         // label that matches none leaves the shape and widths unchanged.
   	         if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Circle")) == 0) {
         	wave.setShape("CIRCULAR");
            cnt5 = wave.setWidth(((String) table.getValueAt(i, 6)).toString());
   	         }
            else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Deep")) == 0) {
   		      	wave.setShape("DEEP");
            cnt6 = wave.setWidth(((String) table.getValueAt(i, 7)).toString());
   	         }
   	         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Rectangle")) == 0) {
   		      	wave.setShape("RECTANGLE");
            cnt6 = wave.setWidth(((String) table.getValueAt(i, 7)).toString());
   	         }
   	         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Trapezoid")) == 0) {
   		      	wave.setShape("TRAPEZOID");
            cnt6 = wave.setWidth(((String) table.getValueAt(i, 7)).toString());
            cnt7 = wave.setSideSlope(((String) table.getValueAt(i, 8)).toString());
   	         }
   	         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Triangle")) == 0) {
   		      	wave.setShape("TRIANGLE");
            cnt7 = wave.setSideSlope(((String) table.getValueAt(i, 8)).toString());
   	         }
   	                
            // One failing row clears retval but does not stop the loop: if only row 2's Manning's
            // n setter returns 1, all rows are still written and save returns false.
            cumulativeErrors = cnt1 + cnt2 + cnt3 + cnt4 + cnt5 + cnt6 + cnt7;
            if (cumulativeErrors != 0) retval = false;
         }
   	                        
         suspended = false;
         // Only a committing save redraws the table from the model.
         if (commit) {
            refreshTable();
         }
   	return retval;
   }
   
   @Override
	@SuppressWarnings("unchecked")
   protected Object[][] getRows() {
      Object[][] tblmsg = null;
   	
      List reaches = null;
      // filtered limits the rows to the current selection.
      if (filtered) {
         reaches = basin.getReachesByRoute(elements, RouteType.KINEMATIC_WAVE);
      } else {
         reaches = basin.getReachesByRoute(RouteType.KINEMATIC_WAVE);
      }
   	
      // With no kinematic-wave reaches the method returns null instead of an empty array.
      if (reaches == null || reaches.size() < 1) return null;
      
      int elementsTotal = reaches.size();
      if (elementsTotal < 1) return null;
      // Rows follow ElementComparator order; save does not rely on it, since it looks each reach
      // up by name.
      Collections.sort(reaches, new ElementComparator());
   	
      // Cells that a row's shape does not use are left null.
      tblmsg = new Object[elementsTotal][9];
   	
      for (int i = 0; i < elementsTotal; i++) {
         SedimentReach sedReach = (SedimentReach) reaches.get(i);
   	        	
         tblmsg[i][0] = sedReach.getName();
         KinematicWaveReach wavereach = (KinematicWaveReach) sedReach.getRoutingMethod();
   		
            // Unspecified length, slope and n show as empty strings, and save later passes the
            // cell text back to the setters.
            if(wavereach.getLength().isSpecified()) {
               tblmsg[i][1] = wavereach.getLength().toString();
         	}
            else {
               tblmsg[i][1] = new String();
         	}
   		
            if(wavereach.getEnergySlope().isSpecified()) {
               tblmsg[i][2] = wavereach.getEnergySlope().toString();
         	
         	}
            else {
               tblmsg[i][2] = new String();
            
         	}

            if(wavereach.getManningsN().isSpecified()) {
               tblmsg[i][3] = wavereach.getManningsN().toString();
         	
         	}
            else {
               tblmsg[i][3] = new String();
            
         	}

            // The subreach count shows as at least 1: an unspecified count, or one of 1 or less,
            // shows as 1, while a count of 4 shows as 4.
            int numberSubreaches = 1;

            if (wavereach.getIncrements().isSpecified()&&wavereach.getIncrements().getIntValue() > 1) {
               numberSubreaches = wavereach.getIncrements().getIntValue();
         	}
            tblmsg[i][4] = new Integer(numberSubreaches);
            

            // Circular reaches show their width in diameter column 6. Deep, rectangle and
            // trapezoid use column 7, and trapezoid also fills side slope. Any other shape is
            // labelled as a triangle and shows side slope only.
            if (wavereach.getCrossSectionShape().equals(CrossSectionShape.circular)){
   		
            tblmsg[i][5] = hms.Messages.getMessage("Global_KWave_Circle");
   			
               if(wavereach.getWidth().isSpecified()) {
                  tblmsg[i][6] = wavereach.getWidth().toString();
		}
         		else {
                  tblmsg[i][6] = "";
            	
		}
            } else if (wavereach.getCrossSectionShape().equals(CrossSectionShape.deep)){
   			
            tblmsg[i][5] = hms.Messages.getMessage("Global_KWave_Deep");
   			
               if(wavereach.getWidth().isSpecified()) {
                  tblmsg[i][7] = wavereach.getWidth().toString();
		}
         		else {
                  tblmsg[i][7] = "";
            	
		}
            } else if (wavereach.getCrossSectionShape().equals(CrossSectionShape.rectangle)){
   			
            tblmsg[i][5] = hms.Messages.getMessage("Global_KWave_Rectangle");
   			
               if(wavereach.getWidth().isSpecified()) {
                  tblmsg[i][7] = wavereach.getWidth().toString();
		}
         		else {
                  tblmsg[i][7] = "";
            	
		}
            } else if (wavereach.getCrossSectionShape().equals(CrossSectionShape.trapezoid)){
   			
            tblmsg[i][5] = hms.Messages.getMessage("Global_KWave_Trapezoid");
   			
               if(wavereach.getWidth().isSpecified()) {
                  tblmsg[i][7] = wavereach.getWidth().toString();
		}
         		else {
                  tblmsg[i][7] = "";
            	
		}
               if(wavereach.getSideSlope().isSpecified()) {
                  tblmsg[i][8] = wavereach.getSideSlope().toString();
		}
         		else {
                  tblmsg[i][8] = "";
            	
		}
            } else {
   			
            tblmsg[i][5] = hms.Messages.getMessage("Global_KWave_Triangle");
   			
               if(wavereach.getSideSlope().isSpecified()) {
                  tblmsg[i][8] = wavereach.getSideSlope().toString();
		}
         		else {
                  tblmsg[i][8] = "";
            	
		}
            } 
   	}
   	
      return tblmsg;
   }
	
   @Override
	protected void onSelect(int unitSystem) {
      // A unit-system selection queues a full TableRefresher on the event thread.
      SwingUtilities.invokeLater(new TableRefresher(this, unitSystem));
   }
	
   @Override
	protected void applyName(String newName) {
   	// Renames caused by save itself queue no refresh.
   	if(suspended) return;
         // Outside save, a rename queues a RowRefresher for the new name on the event thread.
         SwingUtilities.invokeLater(new RowRefresher(this, newName));
   }

   /**
    * Returns nine header labels indexed like the row cells. Name, Manning's n, subreach count and
    * shape have no units; the other five come in English or SI forms.
    */
   Object[] columnHeaders(int unitSystem) {
      String[] headers = new String[9];
      headers[0] = hms.Messages.getMessage("Global_KWave_Reach");
      headers[3] = hms.Messages.getMessage("Global_KWave_ManningsN");
      headers[4] = hms.Messages.getMessage("Global_KWave_Reaches");
      headers[5] = hms.Messages.getMessage("Global_KWave_Shape");
      // 1 is the English unit system
      if (basin.getUnitSystem() == 1) {
         headers[1] = hms.Messages.getMessage("Global_KWave_Length_En");
         headers[6] = hms.Messages.getMessage("Global_KWave_Diameter_En");
         headers[7] = hms.Messages.getMessage("Global_KWave_Width_En");
         headers[2] = hms.Messages.getMessage("Global_KWave_ESlope_En");
         headers[8] = hms.Messages.getMessage("Global_KWave_SideSlope_En");
      } else {
         headers[1] = hms.Messages.getMessage("Global_KWave_Length_SI");
         headers[6] = hms.Messages.getMessage("Global_KWave_Diameter_SI");
         headers[7] = hms.Messages.getMessage("Global_KWave_Width_SI");
         headers[2] = hms.Messages.getMessage("Global_KWave_ESlope_SI");
         headers[8] = hms.Messages.getMessage("Global_KWave_SideSlope_SI");
      }
      return headers;
   }

   /**
    * Enables the diameter, width and side slope cells that fit the shape of each row.
    */
   final void updateEditableCells() {
      // Reads each row's shape label from the table model. A circle enables column 6, deep and
      // rectangle column 7, and trapezoid columns 7 and 8; any other label enables column 8 alone.
      EditableTableModel2 m = (EditableTableModel2) table.getModel();
      int rowcount = m.getRowCount();
      for (int i = 0; i < rowcount; i++) {
         String shapeCurrent = (String) m.getValueAt(i, 5);
         if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Circle")) == 0) {
            m.setCellEditable(true, i, 6);
            m.setCellEditable(false, i, 7);
            m.setCellEditable(false, i, 8);
         }
         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Deep")) == 0) {
            m.setCellEditable(false, i, 6);
            m.setCellEditable(true, i, 7);
            m.setCellEditable(false, i, 8);
         }
         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Rectangle")) == 0) {
            m.setCellEditable(false, i, 6);
            m.setCellEditable(true, i, 7);
            m.setCellEditable(false, i, 8);
         }
         else if (shapeCurrent.compareTo(hms.Messages.getMessage("Global_KWave_Trapezoid")) == 0) {
            m.setCellEditable(false, i, 6);
            m.setCellEditable(true, i, 7);
            m.setCellEditable(true, i, 8);
         }
         else {
            m.setCellEditable(false, i, 6);
            m.setCellEditable(false, i, 7);
            m.setCellEditable(true, i, 8);
         }
      }
   }
   
   @Override
	public void tableChanged(TableModelEvent e) {
      // Only updates to the shape column act, and an event spanning several rows is handled for
      // its first row only.
      if (e.getType() == TableModelEvent.UPDATE &&
	    e.getColumn() == 5) {
   		
         EditableTableModel2 m = (EditableTableModel2) table.getModel();
         int iRow = e.getFirstRow();
   		
         String shapeCurrentState = (String) m.getValueAt(iRow, 5);
   		
         String shapeCurrentLabel = (String) m.getValueAt(iRow, 0);

         // The reach is found by the row name. Its stored width and side slope refill the newly
         // used cells, so values typed before the shape change give way to the model's values.
         KinematicWaveReach wave = (KinematicWaveReach) ((SedimentReach) basin.getElement(shapeCurrentLabel)).getRoutingMethod();

   		
         // Cells the new shape does not use are cleared and locked before the used ones are
         // unlocked and filled. Any update events these writes raise concern columns 6 to 8, so
         // the column check above ignores them.
         if (shapeCurrentState.compareTo(hms.Messages.getMessage("Global_KWave_Circle")) == 0) {
		 m.setValueAt("", iRow, 7);
            m.setCellEditable(false, iRow, 7);
		 m.setValueAt("", iRow, 8);
		 m.setCellEditable(false, iRow, 8);
            m.setCellEditable(true, iRow, 6);
		
            if(wave.getWidth().isSpecified()) {
				 m.setValueAt(wave.getWidth().toString(), iRow, 6);
			}
			else 
				{
				 m.setValueAt("", iRow, 6);
				}
         }
         else if (shapeCurrentState.compareTo(hms.Messages.getMessage("Global_KWave_Deep")) == 0) {

			 m.setValueAt("", iRow, 6);
            m.setCellEditable(false, iRow, 6);
			m.setValueAt("", iRow, 8);
            m.setCellEditable(false, iRow, 8);
            m.setCellEditable(true, iRow, 7);
		
            if(wave.getWidth().isSpecified()) {
				 m.setValueAt(wave.getWidth().toString(), iRow, 7);
			}
			else 
				{
				 m.setValueAt("", iRow, 7);
				}
         }
         else if (shapeCurrentState.compareTo(hms.Messages.getMessage("Global_KWave_Rectangle")) == 0) {
			 m.setValueAt("", iRow, 6);
            m.setCellEditable(false, iRow, 6);
			m.setValueAt("", iRow, 8);
            m.setCellEditable(false, iRow, 8);
            m.setCellEditable(true, iRow, 7);
		
            if(wave.getWidth().isSpecified()) {
				 m.setValueAt(wave.getWidth().toString(), iRow, 7);
			}
			else 
				{
				 m.setValueAt("", iRow, 7);
				}
         }
         else if (shapeCurrentState.compareTo(hms.Messages.getMessage("Global_KWave_Trapezoid")) == 0) {
		 // Trapezoid clears only the diameter, since it uses both width and side slope.
		 m.setValueAt("", iRow, 6);
            m.setCellEditable(false, iRow, 6);
            m.setCellEditable(true, iRow, 8);
            m.setCellEditable(true, iRow, 7);
		
            if(wave.getWidth().isSpecified()) {
				 
				 m.setValueAt(wave.getWidth().toString(), iRow, 7);
			}
			else 
				{				 
				 m.setValueAt("", iRow, 7);
				}

            if(wave.getSideSlope().isSpecified()) {
				 
				 m.setValueAt(wave.getSideSlope().toString(), iRow, 8);
			}
			else 
				{				 
				 m.setValueAt("", iRow, 8);
				}
         }
         else if (shapeCurrentState.compareTo(hms.Messages.getMessage("Global_KWave_Triangle")) == 0) {
            m.setValueAt("", iRow, 6);
            m.setCellEditable(false, iRow, 6);
            m.setValueAt("", iRow, 7);
            m.setCellEditable(false, iRow, 7);
            m.setCellEditable(true, iRow, 8);
		
            if(wave.getSideSlope().isSpecified()) {
               m.setValueAt(wave.getSideSlope().toString(), iRow, 8);
            }
            else {
			    m.setValueAt("", iRow, 8);
            }
         }
      }
   }

}
