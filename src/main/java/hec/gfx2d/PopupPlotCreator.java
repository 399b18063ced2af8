package hec.gfx2d;

/**
 * Makes the dialog a plot opens in when it is double clicked.
 */
public interface PopupPlotCreator {
	boolean isValidDataToPlot(G2dPanel panel);
	G2dDialog createPopupPlot(G2dPanel panel);
}
