package hec.gfx2d;

public interface PlotDialogCreator {
}
