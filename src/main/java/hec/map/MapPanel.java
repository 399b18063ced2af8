package hec.map;

public class MapPanel extends javax.swing.JPanel {}
