/*
 * Runs a gridded temperature-index snow model over a subbasin's grid cells. attachTo must come
 * first: it keeps the subbasin, its cell list and its corner cells, then calls scaleElements,
 * which rescales cell areas to the stored area and attaches this model to every cell. The load
 * methods each read one grid at a time step and copy a value per cell into that cell's
 * SnowGridCell, using a default where data are missing. readValues either reinitializes cell
 * states or hands grid reading to the GriddedSnowmeltMethod transform. initializeSeries averages
 * cell states by area and builds six output grids sized to the subbasin's bounding box.
 */
package hms.model.precip;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.grid.HRAP;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell;
import hms.model.basin.Subbasin;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.List;

/**
 * A Gridded Temperature Index SnowModel.
 * This kind of snow model uses the subbasin grid cells (HRAP or Albers).
 * It reports the results by building up spatial grids for each of the 6
 * calculated snow values.
 */
public class GriddedTemperatureIndexSnow extends SnowModel implements SnowParameters, PrecipitationSource
{

    //-------------------------------------------------------------------------
    //                              Instance Variables
    //-------------------------------------------------------------------------

    protected List  elements;  // List of grid cell elements in the subbasin
    /**
     * Stored storage value divided by the grid area, set in scaleElements; it is 1.0 when the
     * stored value is zero. Each cell depth is multiplied by it.
     */
    protected HecDouble ratio = new HecDouble();
    /**
     * Lower-left cell from the subbasin; initializeSeries uses it as the output grid origin and,
     * with maxCell, to size the grids.
     */
    protected HRAP     minCell = new HRAP();
    /**
     * Upper-right cell from the subbasin; an output grid spans maxCell minus minCell plus one
     * cells on each axis.
     */
    protected HRAP     maxCell = new HRAP();
    /**
     * Set by attachTo and read again by scaleElements for the current grid area, so scaleElements
     * needs attachTo to have run first.
     */
    protected Subbasin basin = null;
    /**
     * Set by attachTo and cleared after a successful scaling pass, so later scaleElements calls do
     * not multiply cell depths by the ratio again.
     */
    protected boolean  applyScale = true;
    protected double   basinArea;
    /**
     * Like applyScale, but it controls whether each cell gets this model attached; it is cleared
     * only when every cell accepts the attachment.
     */
    protected boolean  validateElements = true;
    /** The area-weighted averages of the cell states at the start of the run. */
    protected double[] averageInterception = new double[1];
    /**
     * Each is a one-element array. initializeSeries fills it with the sum of cell value times cell
     * depth, divided by the stored storage value.
     */
    protected double[] averageColdContent = new double[1];
    protected double[] averageColdContentAti = new double[1];
    protected double[] averageLiquidWater = new double[1];
    protected double[] averageMeltRateAti = new double[1];
    protected double[] averageSwe = new double[1];


    //-------------------------------------------------------------------------
    //                              Constructors
    //-------------------------------------------------------------------------

    /**
     * Creates the model for the given element and method.
     */
      public GriddedTemperatureIndexSnow(String name,
                                         int id,
                                         hms.model.precip.Subbasin element,
                                         PrecipMethod transform)
    {
      super(name,id,element,transform);
    }

    /**
     * Copy Constructor
     */
    public GriddedTemperatureIndexSnow(GriddedTemperatureIndexSnow model,
                                       PrecipMethod nThis)
    {
      super(model,nThis);
    }

    @Override
    public MeteorologicComponent getType() {
      return MeteorologicComponent.griddedTemperatureIndexSnow;
    }


    /**
     * Indicates which kind of snowmelt model is being used
     * @return the SnowmeltMethod of this model
     */
    @Override
    public SnowmeltMethod getKind() {
      return SnowmeltMethod.griddedTempIndex;
    }

    /**
     * Attach all of the data for this SnowModel to the specified subbasin.
     * @param subbasin Subbasin to which all of the data is to be attached.
     */
    @Override
    public int attachTo(Subbasin subbasin)
    {
        // Stays -1 when the subbasin has no cells or a zero grid area; in that case no scaling or
        // attaching happens.
        int retval = -1;
        int size;

          // Kept because scaleElements reads the grid area from this subbasin again on each call.
          basin = subbasin; // remember the basin for future ref
          elements = subbasin.getCells();


          size = elements.size();
          basinArea = subbasin.getGridArea();

          minCell = subbasin.getLowerLeft();
          maxCell = subbasin.getUpperRight();

          // Both a non-empty cell list and a non-zero area are needed, since the ratio divides by
          // the area.
          if (size != 0 && basinArea != 0)
          {
              // Setting both flags again means that attaching to a basin always rescales and
              // reattaches all of its cells.
              applyScale = true;
              validateElements = true;
              scaleElements();
              retval = 0;
          }

       return retval;
    }
    /**
     * Scale the area of the elements to the basin area.
     */
    public int scaleElements()
    {
        int retval = 0;
      Object[] strings = new Object[3];
      GridCell element;

          // The area is read again because the subbasin's grid area may have changed since
          // attachTo.
          basinArea = basin.getGridArea(); // in case changed

          // With a stored value of zero the ratio becomes 1.0, and neither cells nor flags are
          // touched.
          if(getStorageValue().getHecValue().value() != 0.0)
          {
              // Example: a stored value of 120 and a grid area of 100 give a ratio of 1.2. That
              // falls outside 0.85 to 1.15, so warning 21500 is raised, but scaling still goes
              // ahead.
              ratio.set(getStorageValue().getHecValue());
              ratio.divide(basinArea);
              if (ratio.value() > 1.15 || ratio.value() < 0.85)
              {
                  strings[0] = name;
                  strings[1] = getStorageValue().getHecValue();
                  // The grid area in the warning uses the model locale and at most four fraction
                  // digits.
                  NumberFormat nf = NumberFormat.getNumberInstance(ModelSettings.getLocale());
                  nf.setMaximumFractionDigits(4);

                  strings[2] = nf.format(basinArea);

                  ErrorProcessor.notifyError(21500,
                                             strings,
                                             ErrorLevel.WARNING,
                                             ErrorDestination.DISPLAYLIST);
              }
              // After this, basinArea equals grid area times ratio, which is the stored storage
              // value.
              basinArea *= ratio.value();
              int errors = 0;
              int size = elements.size();
              for(int index = 0; index < size; index ++)
              {
                  element = (GridCell)elements.get(index);
                  if (applyScale)
                      element.setState(element.getCellDepth() * ratio.value());

                  // A non-zero result from setEtModel counts as a failure. The loop still visits
                  // every remaining cell before reporting.
                  if (validateElements)
                  {
                      // Attach this model to the element
                      if (element.setEtModel(this) != 0) {
                          errors++;
                      }
                   }
               }

              // Any failed attachment raises error 21501 and returns -1. The flags stay set, so
              // the next call repeats both the scaling and the attaching.
              if (errors > 0)
              {
                  strings = new Object[1];
                  strings[0] = name;
                  ErrorProcessor.notifyError(21501,
                                             strings,
                                             ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);

                  return -1;
              }
              // The flags are cleared only after a pass with no errors.
              applyScale = false;
              validateElements = false;
          }
          else
          {
              ratio.set(1.0);
          }
      return retval;
    }

    //-------------------------------------------------------------------------
    //                Calculation Methods - Basin/Grid Mode
    //-------------------------------------------------------------------------

    @Override
    public void loadSeries(TimeSeriesContainer tsc,
                           HecTime startTime,
                           HecTime endTime)
    {
       // No-op: this model takes only gridded input, never a uniform time series.
       return; // no uniform series for temp snow
    }

    /**
     * Stores each cell's grid value with setInterception. Returns -1 only for a system error (flag
     * below -1); missing data produce warnings and a return of 0.
     */
    public int loadAirTemp(HecTime time, DataItem grid) {
        GridData grid1;
        double value;
        int unavailable;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer public_rec_flag = new intContainer();

        // getGrid fills the flag: 0 means the record was read, -1 means no record, and lower
        // values are system errors.
        grid1 = grid.getGrid(time,1,public_rec_flag);

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
          return -1;
        }

        int size = elements.size();

        unavailable = 0;
        // Only a flag of exactly 0 uses the grid. Any other flag not below -1 falls to the default
        // branch, and every cell counts as unavailable.
        if (public_rec_flag.value == 0)  {
            for(int i = 0; i < size; i ++) {
                cell = (GridCell)elements.get(i);
                // Each cell's model must be a SnowGridCell or this cast throws.
                gridCell = (SnowGridCell)(cell.getEtModel());
                value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
                // This constant is the no-data marker; such cells get 0 and are counted.
                if (value == -3.4028234663852886E38) {
                    // We want to count the grid cells which are flagged with
                    // no data
                    value = 0.0;
                    unavailable++;
                }
                gridCell.setInterception(value);
            }
        } else {
          // We didn't load any data to the elements. Set interception to 0.
          for (int i=0; i<size; i++) {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell)(cell.getEtModel());
              gridCell.setInterception(0.0);
          }
          unavailable = size;
        }
        // Example: 3 of 40 cells missing raise warning 21503 with "3", "40" and the model name.
        if (unavailable > 0) {
            Object[] strings = new Object[3];
            strings[0] = Integer.toString(unavailable);
            strings[1] = Integer.toString(size);
            strings[2] = name;

            ErrorProcessor.notifyError(21503,
                                    strings,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }


    /**
     * Same pattern as loadAirTemp, but the value goes to setColdContent and warning 21504 is used.
     */
    public int loadDewPointTemp(HecTime time, DataItem grid) {
        GridData grid1;
        double value;
        int unavailable;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer public_rec_flag = new intContainer();

        grid1 = grid.getGrid(time,1,public_rec_flag);

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
          return -1;
        }

        int size = elements.size();

        unavailable = 0;
        if (public_rec_flag.value == 0)  {
            for(int i = 0; i < size; i ++) {
                cell = (GridCell)elements.get(i);
                gridCell = (SnowGridCell)(cell.getEtModel());
                value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
                if (value == -3.4028234663852886E38) {
                    // We want to count the grid cells which are flagged with
                    // no data
                    value = 0.0;
                    unavailable++;
                }
                gridCell.setColdContent(value);
            }
        } else {
          // We didn't load any data to the elements. Set coldContent to 32.
          for (int i=0; i<size; i++) {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell)(cell.getEtModel());
              // When no grid is loaded, the default here is 32.0 rather than the 0 the other
              // loaders use.
              gridCell.setColdContent(32.0);
          }
          unavailable = size;
        }
        if (unavailable > 0) {
            Object[] strings = new Object[3];
            strings[0] = Integer.toString(unavailable);
            strings[1] = Integer.toString(size);
            strings[2] = name;

            ErrorProcessor.notifyError(21504,
                                    strings,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * Stores each cell's value with setColdContentAti and uses warning 21505. It differs from the
     * other loaders: a null DataItem is accepted, and a grid is used for any flag except -1 and
     * system errors.
     */
    public int loadPrecip(HecTime time, DataItem grid) {
        GridData grid1 = null;
        double value = 0;
        int unavailable = 0;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer  public_rec_flag = new intContainer();

        if (grid != null) {
            grid1 = grid.getGrid(time,1,public_rec_flag);

            // No record available
            if (public_rec_flag.value == -1) {
                // A flag of -1 discards whatever getGrid returned, so the default branch sets
                // every cell to 0.
                grid1 = null;
            }
        }

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
            return -1;
        }

        int size = elements.size();

        // The branch depends on whether a grid exists, not on the flag being 0, unlike the other
        // loaders.
        if (grid1 != null) {
          for(int i = 0; i < size; i ++)  {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell) cell.getEtModel();
              value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
              if (value == -3.4028234663852886E38) {
                  // We want to count the grid cells which are flagged with
                  // no data
                  value = 0.0;
                  unavailable++;
              }
              gridCell.setColdContentAti(value);
          }
        } else {
            // We didn't load any grids to the elements. Set the
            // coldContentAti to 0.
             for (int i=0; i<size; i++) {
                 cell = (GridCell)elements.get(i);
                 gridCell = (SnowGridCell)(cell.getEtModel());
                 gridCell.setColdContentAti(0.0);
             }
             unavailable = size;
        }

        if (unavailable > 0) {
            Object[] strings = new Object[3];
            strings[0] = Integer.toString(unavailable);
            strings[1] = Integer.toString(size);
            strings[2] = name;

            ErrorProcessor.notifyError(21505,
                                    strings,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * Same pattern as loadAirTemp, but the value goes to setLiquidWater, the default is 0, and
     * warning 21506 is used.
     */
    public int loadWind(HecTime time, DataItem grid) {
        GridData grid1;
        double value;
        int unavailable;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer  public_rec_flag = new intContainer();

        grid1 = grid.getGrid(time,1,public_rec_flag);

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
          return -1;
        }

        int size = elements.size();

        unavailable = 0;
        if (public_rec_flag.value == 0)  {
            for(int i = 0; i < size; i ++) {
                cell = (GridCell)elements.get(i);
                gridCell = (SnowGridCell)(cell.getEtModel());
                value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
                if (value == -3.4028234663852886E38) {
                    // We want to count the grid cells which are flagged with
                    // no data
                    value = 0.0;
                    unavailable++;
                }
                gridCell.setLiquidWater(value);
            }
        }   else {
          // We didn't load any data to the elements. Set liquidWater to 0.
          for (int i=0; i<size; i++) {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell)(cell.getEtModel());
              gridCell.setLiquidWater(0.0);
          }
          unavailable = size;
        }
        if (unavailable > 0) {
            Object[] strings = new Object[3];
            strings[0] = Integer.toString(unavailable);
            strings[1] = Integer.toString(size);
            strings[2] = name;

            ErrorProcessor.notifyError(21506,
                                    strings,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * Same pattern as loadAirTemp, but the value goes to setMeltRateAti, the default is 0, and
     * warning 21507 is used.
     */
    public int loadRadiation(HecTime time, DataItem grid) {
        GridData grid1;
        double value;
        int unavailable;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer public_rec_flag = new intContainer();

        grid1 = grid.getGrid(time,1,public_rec_flag);

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
          return -1;
        }


        int size = elements.size();

        unavailable = 0;
        if (public_rec_flag.value == 0)  {
            for(int i = 0; i < size; i ++) {
                cell = (GridCell)elements.get(i);
                gridCell = (SnowGridCell)(cell.getEtModel());
                value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
                if (value == -3.4028234663852886E38) {
                    // We want to count the grid cells which are flagged with
                    // no data
                    value = 0.0;
                    unavailable++;
                }
                gridCell.setMeltRateAti(value);
            }
        } else {
          // We didn't load any data to the elements. Set the equivalent
          // property to 0.
          for (int i=0; i<size; i++) {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell)(cell.getEtModel());
              gridCell.setMeltRateAti(0.0);
          }
          unavailable = size;
        }
        if (unavailable > 0) {
            Object[] strings = new Object[3];
            strings[0] = Integer.toString(unavailable);
            strings[1] = Integer.toString(size);
            strings[2] = name;

            ErrorProcessor.notifyError(21507,
                                    strings,
                                     ErrorLevel.WARNING,
                                     ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * Same pattern as loadAirTemp, but the value goes to setSwe, the default is 0, and warning
     * 21508 is used.
     */
    public int loadSnowLevel(HecTime time, DataItem grid) {
        GridData grid1;
        double value;
        int unavailable;
        GridCell cell;
        SnowGridCell gridCell;
        intContainer public_rec_flag = new intContainer();

        grid1 = grid.getGrid(time,1,public_rec_flag);

        // Check for a system error - else continue
        if (public_rec_flag.value < -1) {
          return -1;
        }

        int size = elements.size();

        unavailable = 0;
        if (public_rec_flag.value == 0)  {
            for(int i = 0; i < size; i ++) {
                cell = (GridCell)elements.get(i);
                gridCell = (SnowGridCell)(cell.getEtModel());
                value = grid1.getValueAt(cell.getGridX(),cell.getGridY());
                if (value == -3.4028234663852886E38) {
                    // We want to count the grid cells which are flagged with
                    // no data
                    value = 0.0;
                    unavailable++;
                }
                gridCell.setSwe(value );
            }
        }   else  {
          // We didn't load any data to the elements. Set swe to 0.
          for (int i=0; i<size; i++) {
              cell = (GridCell)elements.get(i);
              gridCell = (SnowGridCell)(cell.getEtModel());
              gridCell.setSwe(0.0);
          }
          unavailable = size;
        }
        if (unavailable > 0) {
          Object[] strings = new Object[3];
          strings[0] = Integer.toString(unavailable);
          strings[1] = Integer.toString(size);
          strings[2] = name;

          ErrorProcessor.notifyError(21508,
                  strings,
                  ErrorLevel.WARNING,
                  ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    /**
     * ReadValues is a helper function used to read from a given
     * time slot and set its data into the raw state for its elements.
     *
     * @return int  negative on failure
     */
    @Override
    public int readValues(HecTime time, boolean updating) {
        GridCell element;
        int i,size;
        int retval;

        retval = 0;
        size = elements.size();

        // When updating, each cell reinitializes its own state, and the first negative result
        // stops the loop and is returned.
        if (updating) {
            for (i = 0; i<size; i++) {
                element = (GridCell)elements.get(i);
                retval = ((SnowGridCell) element.getEtModel()).
                    initializeState(updating);
                if (retval < 0) {
                    return retval;
                }
            }

        } else {
            // Requires the transform to be a GriddedSnowmeltMethod; any other type fails the cast.
            // The grids must be initialized before they are read.
            retval = ((GriddedSnowmeltMethod)transform).initializeGrids(this);

            if (retval < 0) {
                return retval;
            }

            // Reading happens only after initializeGrids succeeds. Its status is returned as is.
            retval = ((GriddedSnowmeltMethod)transform).readGrids(time,this);
        }
        return retval;
    }


    /**
     * applyGrid; distributes the applicable data grid to the
     * etModel associated with each element
     *
     * @param grid GridData - The grid containing the data to set
     * @param ratio double   - A multiplier used to factor the value in the
     *                         grid to get the units right
     * @returns int - 0 if success, < 0 if failure
    */
    @Override
    public int applyGrid(GridData grid, double ratio,HecTime now)  {
        // The ratio parameter hides the field of the same name, so cells get the caller's
        // multiplier, not the area ratio from scaleElements.
        int size,i;
        GridCell element;
        int error = 0;
        // Shared across all cells. readGridValue can add to it, and its final count decides
        // whether a warning is raised.
        intContainer savedError = new intContainer();

          savedError.value = 0;

          size = elements.size();
          for(i = 0; i < size; i ++)
          {
              // Apply the actual grid value to the element
              element = (GridCell)elements.get(i);
              // A negative result returns at once, without the warning, and leaves later cells
              // unread.
              error = element.readGridValue(grid, ratio,now,savedError);
              if (error < 0) {
                  return error;
              }
          }


          // Warning 21502 reports the accumulated count, the formatted time and the model name; it
          // does not change the return value.
          if (savedError.value > 0) {
              Object[] strings = new Object[3];
              strings[0] = Integer.toString(savedError.value);
              strings[1] = ModelSettings.formatTime(now,false);
              strings[2] = name;

              ErrorProcessor.notifyError(21502,
                                         strings,
                                         ErrorLevel.WARNING,
                                         ErrorDestination.DISPLAYLIST);
          }


      // Returns the status from the last cell, or 0 when the list is empty.
      return error;

    }

    /**
    * setGridValues; distributes the grid values to the snow model of
    * each element.
    * @param grid GridData  the values to distribute
    * @param now HecTime  time reported when cells have no data
    * @returns int - 0 if success, < 0 if failure
    */
    public int setGridValues(GridData grid, HecTime now){
        // Cells whose grid value is the no-data marker keep their previous last value; every other
        // cell is updated.
        int size,i;
        GridCell element;
        SnowGridCell etModel;
        int error = 0;
        int missing;
        double value;


          size = elements.size();
          // missing is reset here, so each call counts only its own no-data cells.
          for(i = 0,missing = 0; i < size; i ++)
          {
              // Get the grid value at the element's cell
              element  = (GridCell)elements.get(i);
              etModel  = (SnowGridCell)element.getEtModel();
              value = grid.getValueAt(element.getGridX(),
                                      element.getGridY());
              if(value != -3.4028234663852886E38)
                  {
                    etModel.setLastValue(value);
                  }
                  else
                  {
                    missing++;
                  }

          }
          // Every valid cell is updated before the error is raised. Any missing cell makes the
          // call return -1 with error 21510, and the time is passed as the HecTime object itself.
          if(missing > 0)
          {
              Object[] strings = new Object[4];
              strings[0] = Integer.toString(missing);
              strings[1] = Integer.toString(size);
              strings[2] = name;
              strings[3] = now;

              ErrorProcessor.notifyError(21510,
                                         strings,
                                         ErrorLevel.ERROR,
                                         ErrorDestination.DISPLAYLIST);
              error = -1;
          }



      return error;

    }



    @Override
    public boolean isValid(HecTime currentRunTime) {
      // Stays false when every table and pattern is absent, or none of their getTime() values come after
      // the run time.
      boolean isValid = false;
      PairedDataTable table = getMeltTable();
      // Checks stop at the first table or pattern whose getTime() is later than the run time. The order
      // is melt, accumulation, cover, albedo and heat tables, then the melt, accumulation, cover
      // and albedo patterns. There is no heat pattern check.
      if (table != null) {
        // True when the run time is earlier than the table's time; that ends the search at once.
        isValid = currentRunTime.lessThan(table.getTime());
        if (isValid) {
          return isValid;
        }
      }
      table = this.getAccumulationTable();
      if (table != null) {
        isValid = currentRunTime.lessThan(table.getTime());
        if (isValid) {
          return isValid;
        }
      }
      table = this.getCoverTable();
      if (table != null) {
        isValid = currentRunTime.lessThan(table.getTime());
        if (isValid) {
          return isValid;
        }
      }
      table = this.getAlbedoTable();
      if (table != null) {
        isValid = currentRunTime.lessThan(table.getTime());
        if (isValid) {
          return isValid;
        }
      }
      table = this.getHeatTable();
      if (table != null) {
        isValid = currentRunTime.lessThan(table.getTime());
        if (isValid) {
          return isValid;
        }
      }

      AnnualPattern pattern = this.getMeltPattern();
      if (pattern != null) {
        isValid = currentRunTime.lessThan(pattern.getTime());
        if (isValid) {
          return isValid;
        }
      }

      pattern = this.getAccumulationPattern();
      if (pattern != null) {
        isValid = currentRunTime.lessThan(pattern.getTime());
        if (isValid) {
          return isValid;
        }
      }

      pattern = this.getCoverPattern();
      if (pattern != null) {
        isValid = currentRunTime.lessThan(pattern.getTime());
        if (isValid) {
          return isValid;
        }
      }

      pattern = this.getAlbedoPattern();
      if (pattern != null) {
        isValid = currentRunTime.lessThan(pattern.getTime());
        if (isValid) {
          return isValid;
        }
      }
      // Reaching here means no check found a later time, so the result is false.
      return isValid;

    }
    /**
     * initializeSeries  computes the basin average snow values and sets
     * up the output grids.
     *
     * @return int   the status of the base class, < 0 on failure
     */
    @Override
    public int initializeSeries()
   {
       int status,count,i;
       SnowGridCell etModel;
       GridCell     cell;
       double       area = 0.0;

       // The base class initializes first; if it fails, no averages or grids are changed.
       status = super.initializeSeries();

       if(status < 0)
       {
           return status;
       }

       // Reset because each initialization adds up again from zero; otherwise repeated runs would
       // accumulate.
       averageInterception[0] = averageColdContent[0] = averageColdContentAti[0] = averageLiquidWater[0] = averageMeltRateAti[0] = averageSwe[0] = 0;

       count = this.elements.size();
       for(i = 0; i < count; i ++)
       {
           cell     = (GridCell)this.elements.get(i);
           etModel  = (SnowGridCell)cell.getEtModel();
           // Cell depth is the area weight. Example: depths 30 and 70 with swe 2 and 4 and a
           // storage value of 100 give (60 + 280) / 100 = 3.4.
           area     = cell.getCellDepth();
           averageInterception[0] += etModel.getInterception() * area;
           averageColdContent[0] += etModel.getColdContent() * area;
           averageColdContentAti[0] += etModel.getColdContentAti() * area;
           averageLiquidWater[0] += etModel.getLiquidWater() * area;
           averageMeltRateAti[0] += etModel.getMeltRateAti() * area;
           averageSwe[0] += etModel.getSwe() * area;

       }
       // The divisor is the stored storage value, not the summed cell depths. With a stored value
       // of zero, double division gives NaN or infinity.
       averageInterception[0] /=  getStorageValue().getHecValue().value();
       averageColdContent[0] /=  getStorageValue().getHecValue().value();
       averageColdContentAti[0] /=  getStorageValue().getHecValue().value();
       averageLiquidWater[0] /=  getStorageValue().getHecValue().value();
       averageMeltRateAti[0] /=  getStorageValue().getHecValue().value();
       averageSwe[0] /=  getStorageValue().getHecValue().value();

       // Six input grid holders are created fresh on each call, all pointing at the default DSS
       // file name.
       this.precipGrid = new GriddedData();
       this.airTempGrid = new GriddedData();
       this.dewPointGrid = new GriddedData();
       this.windGrid = new GriddedData();
       this.radiationGrid = new GriddedData();
       this.snowLevelGrid = new GriddedData();

       String fileName = HecDataManager.defaultDSSFileName();

       this.precipGrid.setDSSFileName(fileName);
       this.airTempGrid.setDSSFileName(fileName);
       this.dewPointGrid.setDSSFileName(fileName);
       this.windGrid.setDSSFileName(fileName);
       this.radiationGrid.setDSSFileName(fileName);
       this.snowLevelGrid.setDSSFileName(fileName);



       // A is a blank, F is this model's name, and E is the run settings name. B changes per grid,
       // taken from the matching ModelSettings part.
       String A = " ";
       String F = name;
       String E = DataCache.getModel().getSettings().getName();

       String B =  ModelSettings.getPrecipGridPart();
       this.precipGrid.setGriddedPathnameParts(A, F, B, E);

       B =  ModelSettings.getAirTempGridPart();
       this.airTempGrid.setGriddedPathnameParts(A, F, B, E);

       B =  ModelSettings.getDewPointGridPart();
       this.dewPointGrid.setGriddedPathnameParts(A, F, B, E);


       B =  ModelSettings.getWindGridPart();
       this.windGrid.setGriddedPathnameParts(A, F, B, E);

       B =  ModelSettings.getRadiationGridPart();
       this.radiationGrid.setGriddedPathnameParts(A, F, B, E);

       B =  ModelSettings.getSnowLevelGridPart();
       this.snowLevelGrid.setGriddedPathnameParts(A, F, B, E);

       // The transform must be a GriddedSnowmeltMethod or this cast throws. Its grid info sets the
       // projection and cell size of the outputs.
       GridInfo gridInfo = ((GriddedSnowmeltMethod)transform).getGridInfo();

       // A null grid info gives error 21512 and -1. An info that is neither Albers nor HRAP gives
       // a program error and -1.
       if (gridInfo != null)  {
         if (gridInfo instanceof AlbersInfo) {
           grid1Info = new AlbersInfo();
           grid2Info = new AlbersInfo();
           grid3Info = new AlbersInfo();
           grid4Info = new AlbersInfo();
           grid5Info = new AlbersInfo();
           grid6Info = new AlbersInfo();
         } else if (gridInfo instanceof HrapInfo) {
           grid1Info = new HrapInfo();
           grid2Info = new HrapInfo();
           grid3Info = new HrapInfo();
           grid4Info = new HrapInfo();
           grid5Info = new HrapInfo();
           grid6Info = new HrapInfo();
         } else {
           // error
              ErrorProcessor.notifyError("Program error: Unknown GridInfo class in GriddedTemperatureIndexSnow.preCompute()",
                                        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
          return -1;
         }
         // Each output grid gets its own info object, copied from the transform's info and then
         // given its own cell extent.
         grid1Info.set(gridInfo);
         grid2Info.set(gridInfo);
         grid3Info.set(gridInfo);
         grid4Info.set(gridInfo);
         grid5Info.set(gridInfo);
         grid6Info.set(gridInfo);
         // Example: minCell x of 10 and maxCell x of 14 give 5 columns. The same rule applies to
         // rows.
         int xsize =  (int) (this.maxCell.x - this.minCell.x) + 1;
         int ysize =  (int) (this.maxCell.y - this.minCell.y) + 1;
         float gridsize =  gridInfo.getCellSize();
         grid1Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         grid2Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         grid3Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         grid4Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         grid5Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         grid6Info.setCellInfo( (int) this.minCell.x, (int) this.minCell.y, xsize, ysize, gridsize);
         // All six output grids are set to inches with the instantaneous-value data type.
         grid1Info.setParameterInfo("in", DssDataType.INST_VAL.value());
         grid2Info.setParameterInfo("in", DssDataType.INST_VAL.value());
         grid3Info.setParameterInfo("in", DssDataType.INST_VAL.value());
         grid4Info.setParameterInfo("in", DssDataType.INST_VAL.value());
         grid5Info.setParameterInfo("in", DssDataType.INST_VAL.value());
         grid6Info.setParameterInfo("in", DssDataType.INST_VAL.value());

         // Example: a 5 by 4 box gives 20 values per output grid. Java zero-fills each new array.
         int numvalues = xsize * ysize;

         float[] array1 = new float[numvalues];
         float[] array2 = new float[numvalues];
         float[] array3 = new float[numvalues];
         float[] array4 = new float[numvalues];
         float[] array5 = new float[numvalues];
         float[] array6 = new float[numvalues];

         // The infos pair with the outputs in order: 1 swe, 2 liquid water, 3 cold content, 4
         // melt, 5 snow depth, 6 snow cover.
         this.sweGrid = new GridData(array1,grid1Info);
         this.liquidWaterGrid = new GridData(array2,grid2Info);
         this.coldContentGrid = new GridData(array3,grid3Info);
         this.meltGrid = new GridData(array4,grid4Info);
         this.snowDepthGrid = new GridData(array5,grid5Info);
         this.snowCoverGrid = new GridData(array6,grid6Info);

       } else {
         // error
             ErrorProcessor.notifyError(21512,null,
                                        ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);

         return -1;
       }
       return status;
   }

    /**
     * Input grid holders, rebuilt in initializeSeries with the DSS file name and pathname parts.
     */
    private GriddedData precipGrid;
    private GriddedData airTempGrid;
    private GriddedData dewPointGrid;
    private GriddedData windGrid;
    private GriddedData radiationGrid;
    private GriddedData snowLevelGrid;
    /**
     * Output grids covering the subbasin's bounding box, backed by the arrays allocated in
     * initializeSeries.
     */
    private GridData sweGrid;
    private GridData liquidWaterGrid;
    private GridData coldContentGrid;
    private GridData meltGrid;
    private GridData snowDepthGrid;
    private GridData snowCoverGrid;
    /**
     * One info per output grid, numbered in the order the output grids are built.
     */
    private GridInfo grid1Info;
    private GridInfo grid2Info;
    private GridInfo grid3Info;
    private GridInfo grid4Info;
    private GridInfo grid5Info;
    private GridInfo grid6Info;



    /**
     * Write the component information to the report.
     * @param writer a PrintWriter used to write this model's report.
     */
    @Override
    public synchronized int printReport(PrintWriter writer)
    {
        int status;

        // The base report runs first; a negative status skips the parameter section and the dirty
        // reset.
        status = super.printReport(writer);

    if (status < 0) {
      return status;
    }
      parameterSet.printParameters(writer);
      writer.println( "     End Snow:");
      // Cleared only after the report is fully written.
      this.setDirty(false);



        return status;
    }


  //---------------------------------------------------------------------------
  //                            Get/Set Section
  //---------------------------------------------------------------------------




    /**
     * @param list Items to Set
     */
    @Override
    public void setItems(List list) {
        // All properties go to the shared parameter set; this class keeps none itself.
        parameterSet.applyProperties(list);
    }

    @Override
    public AnnualPattern getMeltPattern()
    {
      // Returns null when the name is null or empty. Otherwise the pattern is looked up in
      // DataCache with the GROUNDMELT_PATTERN type.
      AnnualPattern result = null;
      String labelName = this.getMeltPatternName();
      if (labelName != null && labelName.length() > 0)
      {
        result = DataCache.getAnnualPattern(labelName,
            PairedDataType.GROUNDMELT_PATTERN);
      }
      return result;
    }


    @Override
    public AnnualPattern getAccumulationPattern()
    {
      // Returns null for a null or empty name. Otherwise the lookup uses the INTERCEPTION_PATTERN
      // type.
      AnnualPattern result = null;
      String labelName = this.getAccumulationPatternName();
      if (labelName != null && labelName.length() > 0)
      {
        result = DataCache.getAnnualPattern(labelName,
          PairedDataType.INTERCEPTION_PATTERN);
        }
        return result;
    }

    @Override
    public AnnualPattern getCoverPattern()
    {
          // Returns null for a null or empty name. Otherwise the lookup uses the
          // EVAPORATION_PATTERN type.
          AnnualPattern result = null;
        String labelName = this.getCoverPatternName();
        if (labelName != null && labelName.length() > 0)

        {
          result =  DataCache.getAnnualPattern(labelName,
          PairedDataType.EVAPORATION_PATTERN);
        }
        return result;
    }

    @Override
    public AnnualPattern getAlbedoPattern()
    {
          // Returns null for a null or empty name. Otherwise the lookup uses the MELTRATE_PATTERN
          // type.
          AnnualPattern result = null;
        String labelName = this.getAlbedoPatternName();
        if (labelName != null && labelName.length() > 0)
        {
      result =  DataCache.getAnnualPattern(labelName,
      PairedDataType.MELTRATE_PATTERN);
        }
        return result;
    }

    @Override
    public PairedDataTable getMeltTable()
    {
      // Returns null for a null or empty name. Otherwise the table lookup uses the
      // ELEVATION_PERCENT_EVAPORATION type.
      PairedDataTable result = null;
        String labelName = this.getMeltTableName();
        if(labelName != null && labelName.length() > 0)
        {
      result =  DataCache.getPairedDataTable(labelName,
          PairedDataType.ELEVATION_PERCENT_EVAPORATION);
        }
        return result;
    }

      @Override
      public PairedDataTable getAccumulationTable()
      {
        // Returns null for a null or empty name. Otherwise the table lookup uses the ATI_COLD_RATE
        // type.
        PairedDataTable result = null;
              String labelName = getAccumulationTableName();
              if(labelName != null && labelName.length() > 0)
              {
          result =  DataCache.getPairedDataTable(labelName, PairedDataType.ATI_COLD_RATE);
              }
              return result;
      }

    @Override
    public PairedDataTable getCoverTable()
    {
      // Returns null for a null or empty name. Otherwise the table lookup uses the ATI_MELT_RATE
      // type.
      PairedDataTable result = null;
            String labelName = getCoverTableName();
      if(labelName != null && labelName.length() > 0)
      {
          result =  DataCache.getPairedDataTable(labelName, PairedDataType.ATI_MELT_RATE);
      }
      return result;
    }

      @Override
      public PairedDataTable getAlbedoTable()
      {
      // Returns null for a null or empty name. Otherwise the table lookup uses the
      // PRECIPITATION_PERCENT_EVAPORATION type.
      PairedDataTable result = null;
            String labelName = getAlbedoTableName();
            if(labelName != null && labelName.length() > 0)
            {

        result =  DataCache.getPairedDataTable(labelName, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
            }
            return result;
      }


      @Override
      public PairedDataTable getHeatTable()
    {
        // Returns null for a null or empty name. Otherwise the table lookup uses the
        // TEMPERATURE_POTENTIAL_EVAPORATION type. isValid checks this table last among the tables.
        PairedDataTable result = null;
      String labelName = this.getHeatTableName();
      if (labelName != null && labelName.length() > 0)
      {
        result = DataCache.getPairedDataTable(labelName,
            PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
      }
      return result;
    }


}
