/*
 * Shows the selected result items as stacked time-series plots inside a scrollable G2d graphics
 * panel. Callers add items with addDisplayInfo and then call buildPlot. The constructor also runs
 * buildPlot once, while the item list is still empty. buildPlot loads each item's series from one
 * of three data caches and keeps the first series whose type matches the item's source. It
 * converts that series to the unit system of the first series read and sorts it into one of
 * eighteen buckets. Paired buckets then share a viewport, with the second bucket on the Y2 axis;
 * convertUnits and buildLineProperties are helpers for this pass, and unitSystem carries over
 * between rebuilds.
 */
package hms.gui.basin;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.gui.results.DataDisplayInfo;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesData;
import hms.series.DataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel that plots the time series of the selected display items.
 */
public class TimeSeriesPlotPanel extends BaseDataPanel {

/** The G2d plot panel where plots are placed */
	protected G2dPanel plotPanel;
	
/** The model manager */
	protected ModelManager model;
	
	/** Identifying information. */
	protected String title = "";
	protected String partName = "";
	
	/**
	 * Holds the last item passed to addDisplayInfo; buildPlot does not read it and works only from
	 * displayInfos.
	 */
	protected DataDisplayInfo displayInfo;
	/**
	 * Holds every item added, in call order with duplicates kept; buildPlot walks this list twice
	 * and nothing here ever clears it.
	 */
	protected ArrayList displayInfos = new ArrayList();
	
	/** Target unit system; 0 until taken from the first data read. */
	protected int unitSystem = 0;


	/**
	 * Instantiate new TimeSeriesPlotPanel object
	 *
	 * @param model The model manager
     */
	public TimeSeriesPlotPanel(ModelManager model) {
		this.model = model;
		this.displayInfo = null;
		
		// The G2d panel is created once and reused; later calls to buildPlot only rebuild its
		// components.
		plotPanel = new G2dPanel();
		plotPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		plotPanel.setIgnorePopupPlotEvents(true);

		// The plot panel sits in a scroll pane that fills the center of this panel and asks for
		// 240 by 200 pixels.
		JScrollPane spane = new JScrollPane(plotPanel);
		spane.setPreferredSize(new Dimension(240, 200));
		spane.setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout());
		add(spane, BorderLayout.CENTER);
		
		// No items have been added yet, so this call only sizes and repaints the empty plot panel.
		buildPlot();
	}
	
	
	/**
	 * Releases the model reference and marks this panel as disposed.
     */
	@Override
	public void dispose() {
		// Only the model reference is dropped and the inherited disposed flag is set; the plot
		// panel and the item list are left as they are.
		model = null;
		disposed = true;
	}
	
	/**
	 * Adds a data item displayed in this panel.
	 * There can be more than one.
	 */
	public void addDisplayInfo(DataDisplayInfo disInf) {
		// Does not rebuild the plot, so buildPlot must be called afterward for the new item to
		// show. Adding the same item twice makes buildPlot load and plot it twice.
		this.displayInfo = disInf;
		this.displayInfos.add(displayInfo);
	}
	

	/**
	 * Build the time series plots for display in the window
	 *
     */
	public void buildPlot() {
		// count the distinct basins, units, labels and sources selected
		HashMap  scenMap = new HashMap();
		HashMap  basinMap = new HashMap();
		HashMap  timeMap = new HashMap();
		HashMap  typeMap = new HashMap();
		DataSource data = null;
		List   tsList;
		String basinName, timeStep, timeSeriesVar;
		
		// There is one bucket for each code that DataDisplayInfo.typeCodeOf returns for an item's
		// source, at indexes 0 to 17. Each bucket later becomes the primary or secondary curve set
		// of one viewport, and the viewport loops cast its entries to TimeSeriesDataSet.
		Vector[] v = new Vector[18];
		v[0] = new Vector();
		v[1] = new Vector();
		v[2] = new Vector();
		v[3] = new Vector();
		v[4] = new Vector();
		v[5] = new Vector();
		v[6] = new Vector();
		v[7] = new Vector();
		v[8] = new Vector();
		v[9] = new Vector();
		v[10] = new Vector();
		v[11] = new Vector();
		v[12] = new Vector();
		v[13] = new Vector();
		v[14] = new Vector();
		v[15] = new Vector();
		v[16] = new Vector();
		v[17] = new Vector();
		
        TimeSeriesDataSet  dataSet;
		// A viewport slot is filled only when its bucket is non-empty, and slot numbers do not
		// follow bucket numbers: bucket 8 goes to vp4, bucket 14 to vp7, bucket 10 to vp9, bucket
		// 13 to vp10 and bucket 15 to vp8.
		ViewportLayout   vp1 = null;
		ViewportLayout   vp2 = null;
		ViewportLayout   vp3 = null;
		ViewportLayout   vp4 = null;
		ViewportLayout   vp5 = null;
		ViewportLayout   vp6 = null;
		ViewportLayout   vp7 = null;
		ViewportLayout   vp8 = null;
		ViewportLayout   vp9 = null;
		ViewportLayout   vp10 = null;
		TimeSeriesContainer tsc = new TimeSeriesContainer();

		
		Iterator iter = displayInfos.iterator();
		DataDisplayInfo disInf;
		while (iter.hasNext()) {
			
			disInf = (DataDisplayInfo)iter.next();
			basinName = disInf.name;
			// Each map is used only as a set: the Boolean values are never read, and each size is
			// a count of distinct keys. scenMap is keyed by units, typeMap by label and timeMap by
			// source, and the four counts pick the plot title below.
			basinMap.put( basinName, new Boolean(true) );
			scenMap.put( disInf.units, new Boolean(true) );
			typeMap.put( disInf.label, new Boolean(true) );
			timeMap.put( disInf.source, new Boolean(true) );
			
		}
		String plotTitle = null;
		int nS =scenMap.size();
		int nB = basinMap.size();
		int nT = timeMap.size();
		int nV = typeMap.size();
		
		// All three counts are positive exactly when the list holds at least one item, because a
		// HashMap also accepts a null key. With no items, nothing is built and the panel is only
		// resized and repainted.
		if(nB > 0 && nV > 0 && nT > 0) {		

			// collect the data sets to plot
			iter = displayInfos.iterator();
			while( iter.hasNext() ) {
				
				disInf = (DataDisplayInfo)iter.next();
				basinName = disInf.name;
				timeStep = disInf.units;
				timeSeriesVar = disInf.label;
			
				// select the data cache by display type
				if(disInf.type == 1)
					data = DataCache.getCalendarCache().loadSeries(basinName, timeSeriesVar);
				else if(disInf.type == 2)
					data = DataCache.getUnitsCache().loadSeries(basinName, timeSeriesVar);
				else if(disInf.type == 3) {
					// Type 3 opens the series with the item's units string as an extra key, which
					// types 1 and 2 do not use. Any other type leaves data null.
					data = DataCache.getSummaryCache().openSeries(basinName, timeStep, timeSeriesVar);
				}
				
				// data is reset to null after each release, so an item of another type, or a cache
				// that returns null, is skipped here before it reaches release.
				if(data == null) continue;
				
				tsList = data.getAllSeries();
				Iterator it = tsList.iterator();
				HmsTimeSeries hmsTS;
				SeriesData seriesData;
				while(it.hasNext()) {
					hmsTS = (HmsTimeSeries)it.next();
					// A series is used only when its type text matches the item's source, ignoring
					// case. The break below stops at the first such series, so each item adds at
					// most one curve.
					if(!hmsTS.getType().toString().equalsIgnoreCase(disInf.source))
						continue;
					// The title branch depends only on the counts, which stay fixed during this
					// pass, so every item takes the same branch and the last item processed
					// supplies the text. Example: items for basins A and B that are both labelled
					// Outflow give nB 2 and nV 1, so the title is Outflow. With several basins,
					// labels and units, the title stays null.
					if(nB>1) {
						if(nV == 1) {
							plotTitle = disInf.label;
						} else if(nS == 1) {
							plotTitle = disInf.units;
						} else {
							// leave null
						}
					} else if(nB == 1) {
						// With one basin, a single label becomes the title. Otherwise, with a
						// single source, the title field is used when non-empty and the source is
						// used when it is empty. Otherwise the title field is used only when
						// non-empty.
						if(nV == 1) {
							plotTitle = disInf.label;
						} else if(nT == 1) {
							if(title == null || title.length() <= 0)
								plotTitle = disInf.source;
							else
								plotTitle = title;
						} else {
							if(title != null && title.length() > 0)
								plotTitle = title;
						}
							
					}
					// read the time series
					tsc = new TimeSeriesContainer();
			        // Each series gets a fresh container because convertUnits rewrites the values
			        // and units in place.
			        hmsTS.read( tsc, false );
			        // An empty series is dropped; it adds no curve and does not set the unit
			        // system.
			        if( tsc.numberValues > 0 ) {
						// The first non-empty series fixes the target unit system for this rebuild
						// and every later one, because unitSystem is never set back to 0.
						if(unitSystem == 0)
							unitSystem = HecDataConversion.getUnitSystem(tsc.units);
						convertUnits(tsc);
				        seriesData = new SeriesData( tsc );
				        if(seriesData != null)
				        	v[DataDisplayInfo.typeCodeOf(disInf.source)].add(seriesData);
			        }
					break;
				}
				// release the data source
				data.release();
				// Cleared so that the next item's null check cannot pass on this already released
				// source.
				data = null;
			}

			
			// The layout asks for a legend but no toolbar; the legend panel is hidden again once
			// the components are built. Viewports are added to the layout in the order of the
			// blocks below.
			PlotLayout   plotLayout = new PlotLayout();
			plotLayout.setHasToolbar(false);
	    	plotLayout.setHasLegend(true);
	    	
	    	// create and populate viewports
	    
	    	// Precip-Inc
	    	if((v[2]).size() > 0) {
	    		// Every paired group below follows this pattern. The first bucket opens a viewport
	    		// on Y1 with color codes 0, 1, 2 and so on. The second bucket goes on Y2 of that
	    		// viewport when it exists, or else opens the viewport on Y1. Either way, its color
	    		// codes continue after the first bucket's size.
	    		vp2 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[2]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[2]).elementAt(i);
		            vp2.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            // The axis name and label are set again for each curve, so the Y-axis name and
		            // units of the last curve in the bucket are the ones that stay.
		            vp2.setAxisName("Y1", "Precip-Inc");
		            vp2.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	// Precip-Cum
	    	if((v[17]).size() > 0) {
	    		// Example: two Precip-Inc series and one Precip-Cum series put the cumulative
	    		// curve on Y2 of the same viewport with color code 2. With no Precip-Inc series,
	    		// the cumulative curve gets code 0 on Y1 of a new viewport.
	    		if(vp2 == null) {
	    			vp2 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[17]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[17]).elementAt(i);
			            vp2.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[2]).size() + i ) );
			            vp2.setAxisName("Y1", "Precip-Cum");
			            vp2.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[17]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[17]).elementAt(i);
			            vp2.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[2]).size() + i ) );
			            vp2.setAxisName("Y2", "Precip-Cum");
			            vp2.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	// Bucket 3 has no partner and gets a viewport of its own. From here on, only axis
	    	// labels are set, not axis names.
	    	if((v[3]).size() > 0) {
	    		vp3 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[3]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[3]).elementAt(i);
		            vp3.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp3.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[5]).size() > 0) {
	    		vp5 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[5]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[5]).elementAt(i);
		            vp5.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp5.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	// The pair order is reversed here: bucket 5 is the primary set and bucket 4 the
	    	// secondary, so bucket 4's color codes start after bucket 5's size.
	    	if((v[4]).size() > 0) {
	    		if(vp5 == null) {
	    			vp5 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[4]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[4]).elementAt(i);
			            vp5.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[5]).size() + i ) );
			            vp5.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[4]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[4]).elementAt(i);
			            vp5.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[5]).size() + i ) );
			            vp5.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	if((v[6]).size() > 0) {
	    		vp6 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[6]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[6]).elementAt(i);
		            vp6.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp6.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[7]).size() > 0) {
	    		if(vp6 == null) {
	    			vp6 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[7]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[7]).elementAt(i);
			            vp6.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[6]).size() + i ) );
			            vp6.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[7]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[7]).elementAt(i);
			            vp6.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[6]).size() + i ) );
			            vp6.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	// Bucket 14 has no partner and gets a viewport of its own.
	    	if((v[14]).size() > 0) {
	    		vp7 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[14]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[14]).elementAt(i);
		            vp7.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp7.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[8]).size() > 0) {
		    	vp4 = plotLayout.addViewport(0.5d);
		    	for (int i=0; i < (v[8]).size(); i++) { 
		    		dataSet = (TimeSeriesDataSet)(v[8]).elementAt(i);
		    		vp4.addCurve("Y1", dataSet,
			    		buildLineProperties( dataSet._timeSeries.type, i ) );
		    		vp4.setAxisLabel("Y1", dataSet.getYAxisName() + 
		    			" (" + dataSet.yunits + ")");
		    	}
	    	}
	    	
	    	if((v[9]).size() > 0) {
	    		if(vp4 == null) {
	    			vp4 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[9]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[9]).elementAt(i);
			            vp4.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[8]).size() + i ) );
			            vp4.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[9]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[9]).elementAt(i);
			            vp4.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[8]).size() + i ) );
			            vp4.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	if((v[10]).size() > 0) {
	    		vp9 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[10]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[10]).elementAt(i);
		            vp9.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp9.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[11]).size() > 0) {
	    		if(vp9 == null) {
	    			vp9 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[11]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[11]).elementAt(i);
			            vp9.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[10]).size() + i ) );
			            vp9.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[11]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[11]).elementAt(i);
			            vp9.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[10]).size() + i ) );
			            vp9.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	if((v[13]).size() > 0) {
	    		vp10 = plotLayout.addViewport(0.5d);
	    		for (int i=0; i < (v[13]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[13]).elementAt(i);
		            vp10.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp10.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	// As with buckets 5 and 4, bucket 13 is the primary set here and bucket 12 is placed
	    	// after it.
	    	if((v[12]).size() > 0) {
	    		if(vp10 == null) {
	    			vp10 = plotLayout.addViewport(0.5d);
		    		for (int i=0; i < (v[12]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[12]).elementAt(i);
			            vp10.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[13]).size() + i ) );
			            vp10.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[12]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[12]).elementAt(i);
			            vp10.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[13]).size() + i ) );
			            vp10.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	if((v[0]).size() > 0) {
	    		// The last two groups pass 1.0 to addViewport, where all earlier groups pass 0.5.
	    		vp1 = plotLayout.addViewport(1.0d);
	    		for (int i=0; i < (v[0]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[0]).elementAt(i);
		            vp1.addCurve("Y1", dataSet, 
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp1.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[1]).size() > 0) {
	    		if(vp1 == null) {
	    			vp1 = plotLayout.addViewport(1.0d);
		    		for (int i=0; i < (v[1]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[1]).elementAt(i);
			            vp1.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[0]).size() + i ) );
			            vp1.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[1]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[1]).elementAt(i);
			            vp1.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[0]).size() + i ) );
			            vp1.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}
	    	
	    	if((v[15]).size() > 0) {
	    		vp8 = plotLayout.addViewport(1.0d);
	    		for (int i=0; i < (v[15]).size(); i++) { 
		            dataSet = (TimeSeriesDataSet)(v[15]).elementAt(i);
		            vp8.addCurve("Y1", dataSet,
			        	buildLineProperties( dataSet._timeSeries.type, i ) );
		            vp8.setAxisLabel("Y1", dataSet.getYAxisName() + 
	                        " (" + dataSet.yunits + ")");
	            }
	    	}
	    	
	    	if((v[16]).size() > 0) {
	    		if(vp8 == null) {
	    			vp8 = plotLayout.addViewport(1.0d);
		    		for (int i=0; i < (v[16]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[16]).elementAt(i);
			            vp8.addCurve("Y1", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[15]).size() + i ) );
			            vp8.setAxisLabel("Y1", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		} else {
		    		for (int i=0; i < (v[16]).size(); i++) { 
			            dataSet = (TimeSeriesDataSet)(v[16]).elementAt(i);
			            vp8.addCurve("Y2", dataSet,
				        	buildLineProperties( dataSet._timeSeries.type, (v[15]).size() + i ) );
			            vp8.setAxisLabel("Y2", dataSet.getYAxisName() + 
		                        " (" + dataSet.yunits + ")");
		            }
	    		}
	    	}

	    	// Components are rebuilt only when at least one viewport exists. Otherwise
	    	// buildComponents is not called and the plot panel is not rebuilt by this pass.
	    	if(plotLayout.getViewportCount() > 0) {
		    	plotPanel.buildComponents(plotLayout);
		    	plotPanel.getLegendPanel().setVisible(false);
		    	plotPanel.setLabelFontSizes(10, 6, 10, 14);
		    	plotPanel.setTicFontSizes(10, 6, 10, 14);
		    	plotPanel.getTitlePanel().setFontSizes(12, 8, 12, 16);
		    	// The title is the plotTitle chosen in the loop, which can be null.
		    	plotPanel.setTitle(plotTitle);

	    	}
		}
		// This runs even when nothing was plotted: the panel is fitted to this component's current
		// size minus 10 pixels each way and then repainted.
		int xx = this.getWidth();
		int yy = this.getHeight();
        plotPanel.setBounds(0, 0, xx - 10, yy - 10);
		plotPanel.paintGfx();
	}
	

    /**
     * Returns the number of plot objects the G2d panel holds after its last build.
     */
    public int getPlotObjectCount() {
    	return plotPanel.getPlotObjects().size();
    }
    
    /**
     * Reports ready unconditionally. reset does nothing, so the added items and unitSystem survive
     * it.
     */
    @Override
    public boolean isReady() { return true; }
    
    @Override
    public void reset() {
    }
 
    private void convertUnits(TimeSeriesContainer tsc) {
    	
    	// Matching is done on the lower-cased unit text, so ACFT and acft take the same branch. A
    	// series in mg/l is left unchanged in both branches.
    	String curUnits = tsc.units;
    	curUnits = curUnits.toLowerCase();
		
		int	oldSys = HecDataConversion.getUnitSystem( curUnits );
		
	  	// A series already in the target system is returned unchanged.
	  	if ( oldSys == unitSystem ) {
			return;
		}
		
	  	// From system code 1, a few units get fixed output labels after the library conversion.
	  	// The volume and area cases also divide by 1000 to go with the THOU label. Example: an
	  	// acft series is converted by the library, each value is divided by 1000, and the result
	  	// is labelled THOU M3.
	  	if ( oldSys == 1 ) {
	  		if(curUnits.compareTo("acft") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				for(int i=0; i<tsc.numberValues; ++i)
					tsc.values[i] /= 1000.0;
				tsc.units = new String("THOU M3");
	  		} else if(curUnits.compareTo("acre") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				for(int i=0; i<tsc.numberValues; ++i)
					tsc.values[i] /= 1000.0;
				tsc.units = new String("THOU M2");
	  		} else if(curUnits.compareTo("in/in") == 0) {
				// A length-per-length ratio has the same value in any unit system, so only the
				// label changes.
				tsc.units = new String("MM/MM");
	  		} else if(curUnits.compareTo("ft") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				tsc.units = new String("M");
	  		} else if(curUnits.compareTo("mg/l") == 0) {
			} else {
	  			// Any other unit is left entirely to the library conversion and keeps whatever
	  			// label the library sets.
	  			HecDataConversion.convertUnits(tsc, unitSystem);
	  		}
		} else {
	  		// Any other source system is converted toward unitSystem, again with fixed labels for
	  		// m, thou m2, thou m3 and mm/mm. Unlike the first branch, no values are divided by
	  		// 1000 here.
	  		if(curUnits.compareTo("m") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				tsc.units = new String("FT");
	  		} else if(curUnits.compareTo("thou m2") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				tsc.units = new String("ACRE");
	  		} else if(curUnits.compareTo("thou m3") == 0) {
				HecDataConversion.convertUnits(tsc, unitSystem);
				tsc.units = new String("ACFT");
	  		} else if(curUnits.compareTo("mm/mm") == 0) {
				tsc.units = new String("IN/IN");
	  		} else if(curUnits.compareTo("mg/l") == 0) {
			} else {
		  		// Units not named above are left to the library conversion.
		  		HecDataConversion.convertUnits(tsc, unitSystem);
	  		}
		}

    }

	/**
	 * Maps a color code to one of 24 styles. Codes 0 to 5 are solid, 6 to 11 dashed, 12 to 17
	 * dotted reusing the colors of 0 to 5, and 18 to 23 dash-dot reusing the colors of 6 to 11.
	 * Any other code, including a negative one, gives a solid black line. The type test for step
	 * drawing matches PER-AVER and PER-CUM exactly and is case-sensitive.
	 */
	private G2dLineProperties buildLineProperties(String type, int colorCode) {
    	G2dLineProperties lp = new G2dLineProperties();
        lp.setLineWidth(1.0F);
        lp.setDrawLine(true);
        lp.setDrawPoints(false);

        switch (colorCode) {
           case 0:
                lp.setLineColor(new Color(229,25,50));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 1:
                lp.setLineColor(new Color(101,76,255));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 2:
                lp.setLineColor(new Color(25,178,255));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 3:
                lp.setLineColor(new Color(50,255,0));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 4:
                lp.setLineColor(new Color(255,255,50));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 5:
                lp.setLineColor(new Color(255,127,0));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
           case 6:
                lp.setLineColor(new Color(255,153,191));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 7:
                lp.setLineColor(new Color(204,191,255));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 8:
                lp.setLineColor(new Color(165,237,255));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 9:
                lp.setLineColor(new Color(178,255,140));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 10:
                lp.setLineColor(new Color(255,255,153));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 11:
                lp.setLineColor(new Color(255,191,127));
                lp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
                break;
           case 12:
                lp.setLineColor(new Color(229,25,50));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 13:
                lp.setLineColor(new Color(101,76,255));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 14:
                lp.setLineColor(new Color(25,178,255));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 15:
                lp.setLineColor(new Color(50,255,0));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 16:
                lp.setLineColor(new Color(255,255,50));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 17:
                lp.setLineColor(new Color(255,127,0));
                lp.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
                break;
           case 18:
                lp.setLineColor(new Color(255,153,191));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           case 19:
                lp.setLineColor(new Color(204,191,255));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           case 20:
                lp.setLineColor(new Color(165,237,255));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           case 21:
                lp.setLineColor(new Color(178,255,140));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           case 22:
                lp.setLineColor(new Color(255,255,153));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           case 23:
                lp.setLineColor(new Color(255,191,127));
                lp.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
                break;
           default:
				// Reached by code 24 and up, for example the twenty-fifth curve across both
				// buckets of one viewport, because the color codes run on from the first bucket
				// into the second.
				lp.setLineColor(new Color(0, 0, 0));
                lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
                break;
        }
        // period data is drawn as steps
        if(	type.compareTo("PER-AVER") == 0 || type.compareTo("PER-CUM") == 0 )
        	lp.setLineStepStyle(1);
        else
            lp.setLineStepStyle(0);
        // A new properties object is made on each call, so no two curves share one.
        return lp;

    }

    
}
