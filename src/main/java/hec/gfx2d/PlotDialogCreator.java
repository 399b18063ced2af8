package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

/**
 * Makes the dialogs that plot data: time series or paired data containers, or G2dObjects.
 */
public interface PlotDialogCreator {
	G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data);
}
