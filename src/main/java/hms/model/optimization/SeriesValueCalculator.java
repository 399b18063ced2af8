/*
 * Computes one value for each run name of the analysis settings: the mean of the series stored
 * under this component's name. Depth-area analyses read from the summary cache and all others from
 * the units cache. The values go into a lazily built ValueSeries, and computeForName refreshes
 * only the slot of one run.
 */
package hms.model.optimization;

import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.DataSource;
import hms.series.SeriesAccess;
import hms.series.SeriesLoader;

public class SeriesValueCalculator
    extends AnalysisComponent {
  /**
   * Analysis that supplies the run names, the parameter and the initial values.
   */
  FeqAnalysis settings = null;
  /**
   * Built from the settings on first compute and dropped by releaseOutput.
   */
  ValueSeries output = null;

  public SeriesValueCalculator(String name,
                               FeqAnalysis source) {
    super(name);
    settings = source;
  }

  public SeriesValueCalculator(SeriesValueCalculator copyFrom,
                               FeqAnalysis optimizationAnalysis) {
    super(copyFrom);
    settings = optimizationAnalysis;
  }

  @Override
  public void dispose() {
    settings = null;
    output = null;
    super.dispose();
  }

  /**
   * This component never reports errors.
   */
  @Override
  public int countErrors() {return 0;}

  @Override
  public int compute() {
        return this.computeValues( false );
  }

    public int computeValues( boolean onlyChanged ) {
        // The count of the last series read successfully is passed to setValues; it stays 0 when
        // no series opens.
        int sqc = 0;
        if( output == null ) {
            output = new ValueSeries(
                    this.name,
                    this.settings.getParameter(),
                    this.settings.getValues() );
        }
        if( this.settings.isDepthArea() == false ) {
            SeriesAccess cache = DataCache.getUnitsCache();

            DataSource source = null;
            String values[] = this.settings.getRunNames();

            // The array has one slot per run name, in the same order.
            double computedValues[] = new double[ values.length ];

            for(int index = 0; index < values.length; index++ ) {
                if( values[ index ] != null && values[index].length() > 0) {
                    // A run name that is not empty is read from the units cache by run and by this
                    // name.
                    source = cache.createSeries(values[ index ], this.name, true);
                    if (source != null) {
                        computedValues[ index ] = source.createRecord().mean.value();
                        // A second record is created to read the count.
                        sqc = source.createRecord().count;
                        source.release();
                        source = null;
                    } else {
                        Object[] args = new Object[2];
                        args[0] = this.name;
                        args[1] = values[ index ];
                        hms.ErrorProcessor.notifyError(
                                13600,
                                args,
                                hms.ErrorLevel.WARNING,
                                hms.ErrorDestination.DISPLAYLIST);
                        // A series that cannot be opened gives warning 13600 and the missing
                        // marker -Float.MAX_VALUE.
                        computedValues[ index ] =  -Float.MAX_VALUE;
                    }
                } else {
                    // An empty or null run name also gets the missing marker.
                    computedValues[ index ] = -Float.MAX_VALUE;
                }
            }
            output.setValues(computedValues, sqc);
            return 0;
        } else {
            SeriesLoader cache = DataCache.getSummaryCache();

            DataSource source = null;
            String values[] = this.settings.getRunNames();

            double computedValues[] = new double[ values.length ];

            for(int index = 0; index < values.length; index++ ) {
                if( values[ index ] != null && values[index].length() > 0) {
                  // In the depth-area case this name is passed as both series and basin, and a
                  // failure gives warning 13601.
                  source = cache.openSeriesForBasin(values[ index ],
                                                    this.name, this.name);
                    if (source != null) {
                        computedValues[ index ] = source.createRecord().mean.value();
                        sqc = source.createRecord().count;
                        source.release();
                        source = null;
                    } else {
                        Object[] args = new Object[2];
                        args[0] = this.name;
                        args[1] = values[ index ];
                        hms.ErrorProcessor.notifyError(
                                13601,
                                args,
                                hms.ErrorLevel.WARNING,
                                hms.ErrorDestination.DISPLAYLIST);
                        computedValues[ index ] =  -Float.MAX_VALUE;
                    }
                } else {
                    computedValues[ index ] = -Float.MAX_VALUE;
                }
            }
            output.setValues(computedValues, sqc);
            return 0;
        }
    }

  /**
   * The method starts from the values already in output and recomputes only the first slot whose
   * run name matches changedName. For example, with runs A, B and C and changedName B, only slot 1
   * is read again. If no name matches, the values are set again with a count of 0.
   */
  protected void computeForName(String changedName) {
    if (output == null) {
      output = new ValueSeries(
          this.name,
          this.settings.getParameter(),
          this.settings.getValues());
    }
      if (this.settings.isDepthArea() == false) {
          SeriesAccess cache = null;
          DataSource source = null;
          String values[] = this.settings.getRunNames();
          int sqc = 0;
          cache = DataCache.getUnitsCache();
          double computedValues[] = output.getValues();
          for (int index = 0; index < values.length; index++) {
              if (values[index] == null || ModelSettings.getComparator().equals(values[index], changedName) == false) {
                  continue;
              }
              source = cache.createSeries(values[index], this.name, true);
              if (source != null) {
                  computedValues[index] = source.createRecord().mean.value();
                  sqc = source.createRecord().count;
                  source.release();
                  source = null;
              } else {
                  Object[] args = new Object[2];
                  args[0] = this.name;
                  args[1] = values[index];
                  hms.ErrorProcessor.notifyError(
                      13600,
                      args,
                      hms.ErrorLevel.WARNING,
                      hms.ErrorDestination.DISPLAYLIST);
                  computedValues[index] = -Float.MAX_VALUE;
              }
              break;
          }
          output.setValues(computedValues, sqc);
          return;
      } else {
          SeriesLoader cache = null;
          DataSource source = null;
          String values[] = this.settings.getRunNames();
          int sqc = 0;
          cache = DataCache.getSummaryCache();
          double computedValues[] = output.getValues();
          for (int index = 0; index < values.length; index++) {
              if (values[index] == null || ModelSettings.getComparator().equals(values[index], changedName) == false) {
                  continue;
              }
              source =  cache.openSeriesForBasin(values[index], this.name, this.name);
              if (source != null) {
                  computedValues[index] = source.createRecord().mean.value();
                  sqc = source.createRecord().count;
                  source.release();
                  source = null;
              } else {
                  Object[] args = new Object[2];
                  args[0] = this.name;
                  args[1] = values[index];
                  hms.ErrorProcessor.notifyError(
                      13601,
                      args,
                      hms.ErrorLevel.WARNING,
                      hms.ErrorDestination.DISPLAYLIST);
                  computedValues[index] = -Float.MAX_VALUE;
              }
              break;
          }
          output.setValues(computedValues, sqc);
          return;
      }
  }

  /** The number of values: one for each run of the analysis. */
  public int getSize() {
    return this.settings.getValues().length;
  }

  /**
   * After this call the next compute builds the series again from the settings.
   */
  protected void releaseOutput() {
    output = null;
  }
}
