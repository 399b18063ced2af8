package hec.dssmapgui.model;

public class TSLocationSet {}
