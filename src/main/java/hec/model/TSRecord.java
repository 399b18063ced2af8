package hec.model;

public interface TSRecord {}
