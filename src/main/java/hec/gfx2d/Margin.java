package hec.gfx2d;

public class Margin {
}
