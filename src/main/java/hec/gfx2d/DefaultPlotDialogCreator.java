/*
 * Creates each plot window by passing the parent, title, modality and data straight to a new
 * G2dDialog.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

/**
 * Plots data in a G2dDialog.
 */
public class DefaultPlotDialogCreator implements PlotDialogCreator {
	public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data) {
		return new G2dDialog(parent, title, modal, data);
	}
}
