/*
 * Shows a gage's time series in a scrollable G2dPanel graph and builds the axis title from the
 * gage's series category and unit system. The constructor stores the gage, time window and manager
 * and reads the series category. It then creates a change listener and a units controller, and
 * builds the layout, which queues a TimeSeriesPlotUpdater on the Swing event thread. dispose
 * detaches and drops both controllers, clears the model references and sets the inherited disposed
 * flag.
 */
package hms.gui.basin;

import hec.gfx2d.G2dPanel;

import hms.Messages;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class GageTablePanel2 extends BaseDataPanel {

    protected GageManager data;
    protected Gage model;
    protected TimeWindow source;

    protected SeriesCategory dataType;
    protected G2dPanel graphPanel;

    protected ModelChangeListener3 gageController;
    protected UnitsController unitsController;

    public GageTablePanel2(Gage c, TimeWindow d, GageManager cc)
        {
                    data = cc;
                    model = c;
                    source = d;

                    // dataType is cached once here, and getTitle calls equals on it, so it must
                    // not be null.
                    dataType = model.getGageType();

                    gageController = new ModelChangeListener3(this,this, source);

                    unitsController = new UnitsController(this,model,this);
                    buildLayout();
        }
    @Override
    public void dispose()
                        {
			// On a second call to dispose both controllers are already null, so they are skipped.
			if(gageController != null) {
				gageController.detach();
				gageController = null;
			}

			if(unitsController != null) {
				unitsController.dispose();
				unitsController = null;
			}

			// Once these are null, getTitle would throw at dataType.equals, so it must not run
			// after dispose.
			data = null;
			model = null;
			source = null;
			dataType = null;

			disposed = true;
                        }
    public void buildLayout()
        {
                        graphPanel = new G2dPanel();
                        graphPanel.setBorder(new EmptyBorder(1,1,1,1));

			graphPanel.setIgnorePopupPlotEvents(true);

                        JScrollPane scrollPane = new JScrollPane(graphPanel);
                        scrollPane.setPreferredSize(new Dimension(240,200));
                        scrollPane.setBorder(new EmptyBorder(1,1,1,1));

                        setLayout(new BorderLayout());

                        this.add(scrollPane,BorderLayout.CENTER);

                                // invokeLater queues the plot update instead of running it now, so
                                // when built on the event thread it runs only after the
                                // constructor has returned.
                                scheduleRefresh();
        }

 protected void setActive(boolean isActive)
        {
        }

    protected void scheduleRefresh()
        {
                        SwingUtilities.invokeLater(new TimeSeriesPlotUpdater(this));
        }

		@Override
		public boolean isEditable() {
			// This panel always reports itself as editable.
			return true;
		}

		@Override
		public void onShow() {
		}

        // Builds the axis title from the series category and the gage's unit system (1 = US, 2 = SI)
        final String getTitle()
			{
                            // For FLOW with unit system 2, the title is the GageTable_Discharge
                            // message, " (", the GageTable_Units_Flow_SI message and ")". Crop
                            // coefficient uses a single message with no unit suffix. A category
                            // that none of the branches match leaves the title empty. A unit
                            // system id other than 1 or 2 leaves the label followed by an unclosed
                            // " (".
                            String title = "";


    	   		    if (dataType.equals(SeriesCategory.PRECIPITATION)){  // Precip
	    	   			title = Messages.getMessage("GageTable_Precipitation") + " (";

	    	   			if (model.getUnitSystemId() == 1 ){
	    	   				title += Messages.getMessage("GageTable_Units_Precip_US") + ")";
	    	   			}
	    	   			else
	    	   			if (model.getUnitSystemId() == 2 ){
	    	   				title += Messages.getMessage("GageTable_Units_Precip_SI") + ")";
	    	   			}

    	   		    }
    	   			else
    	   			if (dataType.equals(SeriesCategory.FLOW)) {        // Flow
	    	   			title = Messages.getMessage("GageTable_Discharge") + " (";

	    	   			if (model.getUnitSystemId() == 1 ) {
	    	   				title += Messages.getMessage("GageTable_Units_Flow_US") + ")";
	    	   			}
	    	   			else
	    	   			if (model.getUnitSystemId() == 2 ){
	    	   				title += Messages.getMessage("GageTable_Units_Flow_SI") + ")";
	    	   			}
    	   			}
    	   			else
    	   			if (dataType.equals(SeriesCategory.TEMPERATURE)){   // Temperature
	    	   			title = Messages.getMessage("GageTable_Temperature") + " (";

	    	   			if (model.getUnitSystemId() == 1 ) {
	    	   				title += Messages.getMessage("GageTable_Units_Temp_US") + ")";
	    	   			}
	    	   			else
	    	   			if (model.getUnitSystemId() == 2 ){
	    	   				title += Messages.getMessage("GageTable_Units_Temp_SI") + ")";
	    	   			}
    	   			}
    	   			else  // Solar
    	   			if (dataType.equals(SeriesCategory.SOLAR_RADIATION)){
                                title = Messages.getMessage("GageTable_Solar") + " (";

	    	   			if (model.getUnitSystemId() == 1 ) {
	    	   				title += Messages.getMessage("GageTable_Units_Solar_US") + ")";
	    	   			}

	    	   			else
	    	   			if (model.getUnitSystemId() == 2 ) {
	    	   				title += Messages.getMessage("GageTable_Units_Solar_SI") + ")";
	    	   			}
    	   			}
                                else
                                if(dataType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)){

                                     title = Messages.getMessage("GageTable_Swe") + " (";

                                     if(model.getUnitSystemId() == 1){
                	   			title += Messages.getMessage("GageTable_Units_Swe_US") + ")";
                                     }
                	   		     else
                	   		     if(model.getUnitSystemId() == 2){

                	   			title += Messages.getMessage("GageTable_Units_Swe_SI") + ")";
                	   		     }
                                }
                                else
                                if(dataType.equals(SeriesCategory.CROP_COEFFICIENT))

                                                title = Messages.getMessage("GageTable_Units_Crop");

			else
                if (dataType.equals(SeriesCategory.STAGE))        // Stage
                {
                    title = Messages.getMessage("GageTable_Stage")+ " (";

                    if (model.getUnitSystemId() == 1)
                    {
                        title += Messages.getMessage("GageTable_Units_Stage_US") + ")";
                    }
                    else
                    if (model.getUnitSystemId() == 2)
                    {
                        title += Messages.getMessage("GageTable_Units_Stage_SI") + ")";
                    }
                }

			return title;
			}
}
