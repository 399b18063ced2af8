package hec.gfx2d;

public class DefaultPlotDialogCreator implements PlotDialogCreator {
}
