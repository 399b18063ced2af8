package hec.gfx2d;

public class ColorFrame extends javax.swing.JFrame {
}
