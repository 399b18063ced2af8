package hec.gfx2d;

class G2dPropertiesDlg$SymWindow extends java.awt.event.WindowAdapter {
}
