package hec.gfx2d;

public class RatingFunctionEditor extends javax.swing.JDialog {
}
