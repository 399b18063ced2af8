package hec.model;

public class Scheduler {}
