package hec.map;

public class ButtonGifStrings {}
