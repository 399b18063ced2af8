package hec.gfx2d;

public class PopupPlotMouseAdapter extends java.awt.event.MouseAdapter {
}
