/*
 * Shows Java heap use as a progress bar in whole megabytes, refreshed by a repeating Swing timer
 * that the constructor creates before calling setActive, since setActive does nothing while no
 * timer exists.
 */
package rma.util;

import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemProgressBar extends JProgressBar
{
	private long unitSize = (1024L * 1024L);
	private String unitLabel = "M";
	private Timer updateTimer = null;
	
	public MemProgressBar()
	{
		updateValues();
		createUpdateTimer(3000);
		setActive(true);
		
		addComponentListener(new ComponentSizeListener(this));
		setStringPainted(true);
	}

	protected void updateValues()
	{
		long total = Runtime.getRuntime().totalMemory();
		long used = total - Runtime.getRuntime().freeMemory();
					
		// Integer division truncates, so 268435456 total bytes gives 256 units and anything under
		// one unit shows as 0.
		long maxUnits = total / unitSize;
		long usedUnits = used / unitSize;
		
		setMaximum((int)maxUnits);
		setValue((int)usedUnits);
		setString(usedUnits + unitLabel + " of " + maxUnits + unitLabel);
	}
	
	protected void createUpdateTimer(int milliseconds)
	{
		if(milliseconds <= 0)
			milliseconds = 1;
		// Stopping the old timer keeps a replaced one from firing as well.
		if(updateTimer != null)
			updateTimer.stop();
		updateTimer = new Timer(milliseconds, new ProgressUpdateListener(this));
		updateTimer.setRepeats(true);
	}
	
	public void setActive(boolean b)
	{
		if(updateTimer != null)
		{
			if(b && !updateTimer.isRunning())
				updateTimer.start();
			if(!b && updateTimer.isRunning())
				updateTimer.stop();
		}
	}
}
