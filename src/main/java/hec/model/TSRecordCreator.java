package hec.model;

public interface TSRecordCreator {}
