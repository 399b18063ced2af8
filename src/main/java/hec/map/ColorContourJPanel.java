/*
 * Shows a vertical color scale for a contour record: a bar colored from the maximum at the top to
 * the minimum at the bottom, and a second panel of tick marks and value labels beside it.
 * paintScale builds both images from the record's contour, range and tic interval. It stores them,
 * with the tick values and pixel rows, in fields that the two inner panels read when painting. The
 * bar panel rebuilds lazily when the dirty flag is set or its size differs from the built image,
 * and each notification from the observed record rebuilds at once. Labels are converted to the
 * application's client unit system when it differs from the record's.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.awt.UnitsComponent;
import rma.util.ColorContour;
import rma.util.RMAIO;

public class ColorContourJPanel
	extends JPanel
	implements Observer, UnitsComponent
{
	ColorContourRecord dataRecord = null;
	Image scaleImage = null;
	Image ticsImage = null;
	/**
	 * Size of the bar image as last built; ImageJPanel compares these with its current size to
	 * decide on a rebuild, and label placement uses scaleHeight as the bottom edge.
	 */
	int scaleHeight = 0;
	int scaleWidth = 0;
	int decimalPlaces = 1;
	boolean dirty = true;
	boolean drawTics = true;
	DecimalFormat valueFormat = new DecimalFormat();
	int ticCount = 100;
	/**
	 * Entry i here and in tickPositions give the value and pixel row of tick i, ordered from the
	 * minimum at the bottom upward.
	 */
	double[] ticValues = null;
	int[] tickOffsets = null;
	int[] tickPositions = null;
	/**
	 * Zero means labels are formatted without unit conversion; taken from the record in
	 * setDataRecord.
	 */
	int unitSystem = 0;
	ParamDouble scratchValue = new ParamDouble();
	/**
	 * Set by convertValue from the record and -1 until it first runs; setDisplayScaleFactor reacts
	 * only to this parameter.
	 */
	int paramId = -1;
	
	Parameter parameter = new Parameter();

	ImageJPanel imagePanel;
	JPanel valuesPanel;
	JLabel maxLabel;
	JLabel minLabel;

	/**
	 * Lays out the bar panel and the tick panel side by side, both stretching with this panel;
	 * ipadx and ipady add to each one's minimum size.
	 */
	public ColorContourJPanel()
	{
		this.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		
		this.setLayout(new GridBagLayout());
		EtchedBorder border1 = new EtchedBorder();
		this.setBorder(new TitledBorder(border1, "Scale"));
		
		maxLabel = new JLabel();
		this.maxLabel.setText("0000");
		this.maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);		
		
		{
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridwidth = GridBagConstraints.REMAINDER; 
			constraints.anchor = GridBagConstraints.EAST;
			constraints.fill = GridBagConstraints.HORIZONTAL;				
		}
		
		imagePanel = new ImageJPanel(this);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.ipadx = 20;
		constraints.ipady = 60;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.BOTH;
		this.add(imagePanel, constraints);
		
		minLabel = new JLabel();
		minLabel.setText("0000");
		minLabel.setHorizontalAlignment(SwingConstants.RIGHT);		

		{
			GridBagConstraints constraints2 = new GridBagConstraints();
			constraints2.gridwidth = GridBagConstraints.REMAINDER; 
			constraints2.anchor = GridBagConstraints.EAST;
			constraints2.fill = GridBagConstraints.HORIZONTAL;				
		}
		
		// Overriding paint replaces ImageJPanel.paint entirely, so this panel never starts a
		// rebuild and never draws the bar; it relies on the bar panel's paint or on update to
		// refresh ticsImage and ticValues.
		valuesPanel = new ImageJPanel(this)
		{
			public void paint(Graphics g) 
			{
				// When tics are hidden nothing is drawn here; setDrawTics also hides the panel.
				if (drawTics) {
					g.setColor(ColorContourJPanel.this.getBackground());
					g.fillRect(0, 0, valuesPanel.getWidth(), valuesPanel.getHeight());
					
					if (ticsImage != null) {
					    Composite originalComposite = null;
					    // Tick marks take the record's alpha like the bar, and the previous
					    // composite is restored so the labels below are drawn opaque.
					    if (g instanceof Graphics2D && dataRecord != null) {
					        Graphics2D g2d = (Graphics2D)g;
					        originalComposite = g2d.getComposite();
					        float transparencyFactor = 
					            dataRecord.getAlpha();
					        Composite transparencyComposite = AlphaComposite.getInstance(
					        			                          AlphaComposite.SRC_OVER, 
					        			                          transparencyFactor);
					        g2d.setComposite(transparencyComposite);
					    }
						g.drawImage(ticsImage, 0, 0, this);
                        if (g instanceof Graphics2D) {
                            Graphics2D g2d = (Graphics2D)g;
                            if (originalComposite != null) {
                                g2d.setComposite(originalComposite);                
                            }
                        }						
						
						// Ticks run from the minimum upward, so rows decrease; a label is skipped
						// when it would fall within one line height of the last label drawn, which
						// thins crowded labels and favors the lower ones. lastTicDrawn stays -1
						// until a label is placed.
						int lastTicDrawn = -1;
						FontMetrics fm = g.getFontMetrics();
						int el = fm.getHeight();
						int fontCenter = fm.getAscent();
						int fontDecender = fm.getDescent();
							
						//for all tic positions
						if (ticValues != null) {
							g.setColor(Color.black);
							int maxValueStringLength = valuesPanel.getWidth();
							for (int tic = 0; tic < ticValues.length; ++tic) {
								String valueString = formatValue(ticValues[tic]);
							// Labels are right-aligned to the panel width, and start at 0 when
							// wider than the panel.
							int valueStart = 
									maxValueStringLength - fm.stringWidth(valueString);
							if (valueStart < 0) valueStart = 0;
								if (((lastTicDrawn >= 0) && 
										((tickPositions[tic]+el) > tickPositions[lastTicDrawn])) || (
												(lastTicDrawn>=0) && 
													(tickPositions[lastTicDrawn] == scaleHeight) &&
													((tickPositions[tic]+el) > (tickPositions[tic]+el/2))
										
											)) 
									continue; //skip this tic
								// Near the top the label hangs below the tick, e.g. ascent 12 at
								// row 5 gives baseline 17; near the bottom the baseline is pinned
								// to scaleHeight; otherwise it sits half a line below, row 100
								// with line height 15 giving 107.
								if ((tickPositions[tic] - fontCenter) < 0){
									g.drawString(valueString, valueStart, tickPositions[tic]+fontCenter);
									lastTicDrawn = tic;
								} else if ((tickPositions[tic] + el/2) > scaleHeight) {
									int amountOver = tickPositions[tic]+el/2 - scaleHeight;
									g.drawString(valueString, valueStart, tickPositions[tic]+el/2 - amountOver);
									lastTicDrawn = tic;
								} else {
									// In the middle case a label is drawn only when the tick row
									// exceeds the font descent.
									if ((tickPositions[tic] - fontDecender) > 0) { 
										g.drawString(valueString, valueStart, tickPositions[tic]+el/2);
										lastTicDrawn = tic;
									}
								}
							}	 
						}
					}
				}
			}
		};

		{
			GridBagConstraints constraints2 = new GridBagConstraints();
			constraints2.gridwidth = GridBagConstraints.REMAINDER; 
			constraints2.weightx = 1.0;
			constraints2.weighty = 1.0;
			constraints2.gridx = 1;
			constraints2.ipadx = 20;
			constraints2.ipady = 60;
			constraints2.anchor = GridBagConstraints.EAST;
			constraints2.fill = GridBagConstraints.BOTH;
			this.add(valuesPanel, constraints2);	
		}		
	}

	/**
	 * Sets the data to be displayed in the panel and observes it for changes.
	 * 
	 * @param dataRecord the data that is to be displayed
	 * 
	 */
	public void setDataRecord(ColorContourRecord dataRecord)
	{
		// Stop observing the old record first, so a replaced record no longer triggers rebuilds of
		// this panel.
		if (this.dataRecord != null) this.dataRecord.deleteObserver(this);
		this.dataRecord = dataRecord;
		// A null record only detaches; labels, images and the unit system are left as they were.
		if (this.dataRecord == null)
			return;
		
		this.dataRecord.addObserver(this);
		
		// The labels show the widened range the bar uses, e.g. a record whose min and max are both
		// 4 is labeled 2 to 6.
		ColorContour contour = this.dataRecord.getColorContour();
		double min = contour.getMinValue();
		double max = contour.getMaxValue();
		double[] dummyMax = {max};
		double[] dummyMin = {min};
		expandRange(dummyMin, dummyMax);
		max = dummyMax[0];
		min = dummyMin[0];
		
		//Display values in min .. max
		this.minLabel.setText(RMAIO.setPrecision2(min, 2));
		this.maxLabel.setText(RMAIO.setPrecision2(max, 2));

		// Nothing is repainted here; the next paint of the bar panel sees the flag and rebuilds.
		this.dirty = true;
		
		this.unitSystem = this.dataRecord.getUnitSystem();
	}
	
	/**
	 * Called on each notification from the observed record; rebuilds the images at once, then
	 * repaints, on whatever thread notified.
	 */
	public void  update(Observable dataRecord, Object parm) {
		this.paintScale();
		this.repaint();
	}
	
	/**
	 * Returns the data record object that is being used in this display 
	 */
	public ColorContourRecord getDataRecord()
	{
		return this.dataRecord;
	}

	// widens an empty range by half its value on each side, an empty range at 0 by 1
	private void expandRange(double[] minDepth, double[] maxDepth) {
		// E.g. 4 and 4 become 2 and 6, -4 and -4 become -6 and -2 since the absolute value is
		// used, and 0 and 0 become -1 and 1; arrays let one call change both bounds.
		if (minDepth[0] == maxDepth[0]) {
			double expandAmount = minDepth[0] == 0 ? 1.0 : Math.abs(minDepth[0])/2.0;
			minDepth[0] -= expandAmount;
			maxDepth[0] += expandAmount;
		}		
	}
	
	
	//Fill the image buffer based on the color table.  Fill the arrays representing
	//the scale colors and labels.
	public void paintScale() {

        // Reads the panel sizes and range, picks label precision from the tic interval, fills the
        // bar and tick pixel buffers, then turns them into images and repaints.
        if (dataRecord == null) {
            return;
        }
        Font valuesFont = this.valuesPanel.getFont();
		FontMetrics fm = this.valuesPanel.getFontMetrics(valuesFont);
		int el = fm.getHeight();

		this.scaleWidth = this.imagePanel.getWidth();
		this.scaleHeight = this.imagePanel.getHeight();
		// A bar panel with zero size, e.g. before layout, stops here and keeps any earlier images.
		if (scaleWidth < 1 || scaleHeight < 1) return;

		int valuesWidth = this.valuesPanel.getWidth();
		int valuesHeight = this.valuesPanel.getHeight();

		ColorContour contour = dataRecord.getColorContour();
		double max = contour.getMaxValue();
		double min = contour.getMinValue();
		double[] dummyMax = {max};
		double[] dummyMin = {min};
		expandRange(dummyMin, dummyMax);
		max = dummyMax[0];
		min = dummyMin[0];
		
		// Value per pixel row: row r shows max - r*stepSize, so row 0 is the maximum and the last
		// row is one step above the minimum.
		double stepSize = (max - min)/this.scaleHeight;
		
		double ticInterval = dataRecord.getTicInterval();
		// A zero or negative interval clears the previous images, which may be of another record.
		if (ticInterval <=0) {
			scaleImage = null;
			ticsImage = null;
			ticValues = null;
			return;
		}
	
		// The interval is converted to display units only to choose label precision; tick values
		// stay in record units and are converted in formatValue. A negative infinity result stops
		// the rebuild and keeps the earlier images.
		float f = (float)this.convertValue(ticInterval);
		if (f == Double.NEGATIVE_INFINITY)
		    return;
		String test;
		try {
			test = String.valueOf(f);
		} catch (Exception e) {
			return;
		}
		//derive the number of decimal places from the text of the tic interval,
		//trimming a long run of 9s
		int k = test.indexOf(".");
		if (k > -1) {
			int l = test.indexOf("9999");
			if ((l-k) >=0) {
				DecimalFormat fmt = new DecimalFormat();
				fmt.setMaximumFractionDigits(l-k);
				fmt.setMinimumFractionDigits(0);
				test = fmt.format(f);
			}
			decimalPlaces = test.substring(k).length() - 1;
		} else {
			decimalPlaces = 1;			
		}
		// Equal minimum and maximum digits give every label the same places, e.g. 2 places formats
		// 5 as "5.00".
		valueFormat.setMaximumFractionDigits(decimalPlaces);
		valueFormat.setMinimumFractionDigits(decimalPlaces);

		double d = max-min;
		// Only a positive range is drawn; otherwise the earlier images stay.
		if (d > 0) {
			//The interval is greater than the range of data
			if (ticInterval > d) {
				ticInterval = d;
			}
			//Calculate the number of tics to put on the scale.
			int tickCount = (int)Math.floor(d/ticInterval) + 1;
			if (tickCount < 0)
			    tickCount = 0;
			
			int ticsColor = java.awt.Color.black.getRGB();
			int backgroundColor = getBackground().getRGB();
			
			//create tic values for the color scale image labeled on the right side
			double ticVal = min;
			int tic = 0;
			int[] pixelBuffer = new int[scaleWidth*scaleHeight];
			
			// The tick buffer spans the whole values panel; pixels left at 0 are fully transparent
			// in the default RGB color model, so only tick marks show over the panel background.
			int[] valuesBuffer = new int[valuesWidth*valuesHeight];
			double[] ticValuesTemp = new double[tickCount];
			tickOffsets = new int[tickCount];
			tickPositions = new int[tickCount];
			
			// Each bar row gets the contour's color for that row's value, across the full width.
			for (int r = 0; r < scaleHeight; ++r) {
				int color = contour.getRGB(max-r*stepSize, 1.0);
				for (int c = 0; c < scaleWidth; ++c) {
					pixelBuffer[r*scaleWidth+c] = color;
				}
			}
			
			for (int t = 0; t < tickCount; ++t) {
				// Row is linear from max at row 0 to min at the last row, e.g. height 101, range
				// 0..10 and value 7.5 give 100*0.25 = 25.
				double row = ((this.scaleHeight-1) * ((max-ticVal)/d));
				tickOffsets[tic] = 0;
				tickPositions[tic] = (int)row;
				ticValuesTemp[tic] = ticVal;
				++tic;
				int maxScaleColors = pixelBuffer.length;
				
				int c = 0;
				int imageIndex = 0;
				// Draws a full-width black line at the tick row; the index bound keeps writes
				// inside the buffer.
				while (
				        (imageIndex = (int)row*scaleWidth + c) < maxScaleColors &&
				         c < scaleWidth) {
					pixelBuffer[imageIndex] = ticsColor;
					++c;
				}
				
				if (valuesBuffer != null && valuesBuffer.length > 0) {					
					c = 0;
					// In the values image a tick is at most 5 pixels long at the left edge; the
					// length check skips rows past the values panel's height, which may differ
					// from the bar's.
					while ((imageIndex = (int)row*valuesWidth + c) < valuesBuffer.length && c < 5) {
							valuesBuffer[imageIndex] = ticsColor;
							++c;
					}
				}
				// Values accumulate by repeated addition, so rounding can leave the last tick
				// slightly off max.
				ticVal+=ticInterval;
			}
			if (tickCount != ticValuesTemp.length) {
				ticValues = new double[tickCount];
				System.arraycopy(ticValuesTemp, 0, ticValues, 0, ticValues.length);
			} else {
				ticValues = ticValuesTemp;
			}
				
			MemoryImageSource source = 
				new MemoryImageSource(scaleWidth, scaleHeight, pixelBuffer, 0, scaleWidth);
			scaleImage = Toolkit.getDefaultToolkit().createImage(source);

			source = new MemoryImageSource(valuesWidth, valuesHeight, valuesBuffer, 0, valuesWidth);
			ticsImage = Toolkit.getDefaultToolkit().createImage(source);
			
			// Waits until both images are fully produced so the repaints below draw complete
			// images; interruptions are ignored and painting goes on.
			MediaTracker temp = new MediaTracker(this);
			temp.addImage(scaleImage, 0);
			temp.addImage(ticsImage, 1);
			try {
				temp.waitForID(0);
			} catch (Exception exc) {
			}
			try {			
				temp.waitForID(1);
			} catch (Exception exc) {
			}
			this.imagePanel.repaint();
			if (this.drawTics) 
				this.valuesPanel.repaint();
		}
	}

	/**
	 * Row-based variant: ticks are spaced a fixed number of rows apart rather than at exact value
	 * positions, the top and bottom rows are always marked, and tick rows are painted solid black
	 * in both images.
	 */
	public void paintScale_old() {

		if (dataRecord == null) {
			return;
		}
		Font valuesFont = this.valuesPanel.getFont();
		FontMetrics fm = this.valuesPanel.getFontMetrics(valuesFont);
		int el = fm.getHeight();

		this.scaleWidth = this.imagePanel.getWidth();
		this.scaleHeight = this.imagePanel.getHeight();
		if (scaleWidth < 1 || scaleHeight < 1) return;

		int valuesWidth = this.valuesPanel.getWidth();
		int valuesHeight = this.valuesPanel.getHeight();

		ColorContour contour = dataRecord.getColorContour();
		double max = contour.getMaxValue();
		double min = contour.getMinValue();
		double[] dummyMax = {max};
		double[] dummyMin = {min};
		expandRange(dummyMin, dummyMax);
		max = dummyMax[0];
		min = dummyMin[0];
		
		double stepSize = (max - min)/this.scaleHeight;
		double s1 = 1.0 - contour.getSaturation();
		double b1 = (double)contour.getBrightness();
		float alpha = dataRecord.getAlpha();	
		
		double ticInterval = dataRecord.getTicInterval();
		if (ticInterval <=0) return; 
		
		String test = String.valueOf(ticInterval);
		//derive the number of decimal places from the text of the tic interval,
		//trimming a long run of 9s
		int k = test.indexOf(".");
		if (k > -1) {
			int l = test.indexOf("9999");
			if ((l-k) >=0) {
				DecimalFormat fmt = new DecimalFormat();
				fmt.setMaximumFractionDigits(l-k);
				fmt.setMinimumFractionDigits(0);
				test = fmt.format(ticInterval);
			}
			decimalPlaces = test.substring(k).length() - k;
		} else {
			decimalPlaces = 1;			
		}

		double d = max-min;
		if (d > 0) {
			//The interval is greater than the range of data
			if (ticInterval > d) {
				ticInterval = d;
			}
			//Calculate the number of tics to put on the scale.
			ticCount = (int)(d/ticInterval);
		} else {
			ticCount = this.scaleHeight;
		}
		
		ticCount = this.scaleHeight/ticCount; //rows between tics
		if (ticCount < 1) ticCount = 1;

		// Two extra slots cover the forced top and bottom ticks.
		int ticPositionCount = this.scaleHeight / ticCount + 2;
		double[] ticValuesTemp = new double[ticPositionCount];
		tickOffsets = new int[ticPositionCount];
		tickPositions = new int[ticPositionCount];
		int tic = 0;
		
		int[] pixelBuffer = new int[scaleWidth*scaleHeight];
		
		int[] valuesBuffer = new int[valuesWidth*valuesHeight];
		
		int ticsColor = java.awt.Color.black.getRGB();
		int backgroundColor = getBackground().getRGB();
		int previousTicPosition = 0;
		double nextTicValue = max;
		int fontHeight = el;
		
		int labelAlignment = fontHeight/3;
		//create the tic and recolor those rows in the contour
		//for all rows in the colored tile contour
		for (int r = 0; r < scaleHeight; ++r) {
			int color = 0;
			int valcolor = 0;
			// The bottom row is checked first, so a one-row bar gets only the minimum tick.
			if (r == (this.scaleHeight-1) && drawTics) {
				tickOffsets[tic] = 0;
				tickPositions[tic] = r;
				ticValuesTemp[tic] = min;
				++tic;
				valcolor = color = ticsColor; //black
				previousTicPosition = r;
			} else if (r==0 && drawTics) {
				tickOffsets[tic] = 0;
				tickPositions[tic] = r-1;
				ticValuesTemp[tic] = max;
				++tic;
				valcolor = color = ticsColor; //black
				previousTicPosition = r;
			} else if ((((this.scaleHeight-(r+1))%ticCount)==0) && 
					(drawTics) && 
					(r-previousTicPosition>fontHeight || ((r+fontHeight)>=this.scaleHeight))) {
				tickOffsets[tic] = 0;
				// The stored position is shifted down a third of the font height so the label
				// lines up with the tick row.
				tickPositions[tic] = r+labelAlignment;
				nextTicValue-=ticInterval;
				ticValuesTemp[tic] = nextTicValue;
				++tic;
				valcolor = color = ticsColor; //black
				previousTicPosition = r;
			} else { //generate color rainbow 
				color = contour.getRGB(max-r*stepSize, 1.0);
				valcolor = backgroundColor;
			} 
			for (int c = 0; c < scaleWidth; ++c) {
				pixelBuffer[r*scaleWidth+c] = color;
			}
			if (valuesBuffer != null && valuesBuffer.length > 0) {	
				for (int v = 0; v < 5; ++v) {
					valuesBuffer[r*valuesWidth + v] = valcolor;					
				}
			}
		}
		if (tic != ticValuesTemp.length) {
			ticValues = new double[tic];
			System.arraycopy(ticValuesTemp, 0, ticValues, 0, ticValues.length);
		} else {
			ticValues = ticValuesTemp;
		}
		MemoryImageSource source = 
			new MemoryImageSource(scaleWidth, scaleHeight, pixelBuffer, 0, scaleWidth);
		scaleImage = Toolkit.getDefaultToolkit().createImage(source);

		source = new MemoryImageSource(valuesWidth, valuesHeight, valuesBuffer, 0, valuesWidth);
		ticsImage = Toolkit.getDefaultToolkit().createImage(source);
		MediaTracker temp = new MediaTracker(this);
		temp.addImage(scaleImage, 0);
		temp.addImage(ticsImage, 1);
		try {
			temp.waitForID(0);
		} catch (Exception exc) {
		}
		try {			
			temp.waitForID(1);
		} catch (Exception exc) {
		}
		
		this.imagePanel.repaint();
		if (this.drawTics) 
			this.valuesPanel.repaint();
	}

	/**
	 * Shows or hides the tic values panel.
	 */
	public void setDrawTics(boolean drawTics) {
		// Hiding the panel also makes paintScale skip repainting it.
		this.drawTics = drawTics;
		this.valuesPanel.setVisible(drawTics);
	}

    public void setDisplayScaleFactor(int parameter, double factor) {
        // Unit system 0 means no conversion applies; only the parameter last seen by convertValue
        // causes a repaint, and the factor is not stored.
        if (this.unitSystem == 0) return; //nothing to display
        if (parameter != this.paramId) return; //it is not a parameter we know how to display
        imagePanel.repaint();
    }

    public void setDisplayUnitsSystem(int system) {
        // The system argument is not stored; conversions read the application's client unit system
        // each time they run.
        if (this.unitSystem == 0) return; //nothing to display
        imagePanel.repaint();
    }

    public String getDisplayUnitsString(int system) {
        return "";
    }

    // converts a value from the record's units to the client's unit system
    private double convertValue(double value) {
        // Negative infinity signals that there is no record; formatValue turns it into an empty
        // label.
        if (this.dataRecord == null) return Double.NEGATIVE_INFINITY; 
        String fromUnitsString = this.dataRecord.getUnits();
        // Units given as an alias are replaced by the units the alias stands for before
        // converting.
        String newAliasIfAny = Units.getUnitsForAlias(fromUnitsString);
        if (newAliasIfAny != null) fromUnitsString = newAliasIfAny;
        scratchValue.setValue(value);
        paramId = this.dataRecord.getParamId();
        Application app = AppDaddy.getApp();
        int clientSystem = app.getClientUnitSystem();
        int systemData = this.dataRecord.getUnitSystem();
        // Converts only when client and record systems differ, to the units that system uses for
        // this parameter; if convertUnits throws, scratchValue still holds the input, so the value
        // comes back unconverted.
        if (clientSystem != systemData) {
            String toUnitsString = Parameter.getUnitsStringForSystem(paramId, clientSystem);
            try {
            	scratchValue = Units.convertUnits(scratchValue, fromUnitsString, toUnitsString);
            }
            catch(Exception e) {
                return scratchValue.getValue(); 
            }
        }
        return scratchValue.getValue();
    }
    
    final String formatValue(double value) {
        // With unit system 0 the value is formatted as stored; precision comes from valueFormat as
        // set in paintScale.
        if (this.unitSystem == 0)
            return valueFormat.format(value);
        value = convertValue(value);
        if (value == Double.NEGATIVE_INFINITY)
            return "";
        return valueFormat.format(value);
    }

	public JPanel getPanelValues() {
		return this.valuesPanel;
	}

	/**
	 * Bar panel that reads the owning panel's shared fields; the owner is fixed at construction.
	 */
	static class ImageJPanel
		extends JPanel
	{
		final private ColorContourJPanel colorContourPanel;
		
		ImageJPanel(ColorContourJPanel ccjp)
		{
			super();
			this.colorContourPanel = ccjp;
		}

		public void paint(Graphics g) 
		{
			if (g == null) return;
			// Rebuild when marked dirty or when the size changed since the last build; the flag is
			// cleared even if paintScale returned early, so afterwards only a size mismatch starts
			// another rebuild.
			if (this.colorContourPanel.dirty || 
				(this.colorContourPanel.scaleHeight != ImageJPanel.this.getHeight()) ||
				(this.colorContourPanel.scaleWidth != ImageJPanel.this.getWidth()))
			{
				this.colorContourPanel.paintScale();
				this.colorContourPanel.dirty = false;
			}

			// A white fill underneath makes a translucent bar blend against white rather than the
			// panel background.
			g.setColor(Color.white);
			g.fillRect(0, 0, ImageJPanel.this.getWidth(), ImageJPanel.this.getHeight());

			if (this.colorContourPanel.scaleImage != null) {
	            Composite originalComposite = null;
	            // The record's alpha drives a source-over composite for the image, and the
	            // previous composite is restored afterwards.
	            if (g instanceof Graphics2D && colorContourPanel.dataRecord != null) {
	                Graphics2D g2d = (Graphics2D)g;
	                originalComposite = g2d.getComposite();
			        float transparencyFactor = colorContourPanel.dataRecord.getAlpha();
	                Composite transparencyComposite = AlphaComposite.getInstance(
	                        AlphaComposite.SRC_OVER, transparencyFactor);
	                g2d.setComposite(transparencyComposite);
	            }
	            g.drawImage(colorContourPanel.scaleImage, 0, 0, this); 
	            if (g instanceof Graphics2D) {
	                Graphics2D g2d = (Graphics2D)g;
	                if (originalComposite != null) {
	                    g2d.setComposite(originalComposite);                
	                }
	            }
			}	
		}
		
	}
	
}
