package hec.gfx2d;

class MarginJDialog$SymWindow extends java.awt.event.WindowAdapter {
}
