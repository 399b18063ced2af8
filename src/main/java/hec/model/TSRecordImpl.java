package hec.model;

public class TSRecordImpl extends AbstractTSRecord {}
