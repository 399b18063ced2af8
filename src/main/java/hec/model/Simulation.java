package hec.model;

public interface Simulation {}
