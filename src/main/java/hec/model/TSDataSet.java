package hec.model;

public interface TSDataSet {}
