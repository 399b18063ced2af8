package hec.gfx2d.border;

public class EdgeBorder extends javax.swing.border.AbstractBorder {
}
