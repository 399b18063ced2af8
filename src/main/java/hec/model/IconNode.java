package hec.model;

public interface IconNode {}
