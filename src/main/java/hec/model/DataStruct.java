package hec.model;

public interface DataStruct {}
