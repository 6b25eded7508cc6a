package view;

/** タップの反応。A short animation on a tapped control; speed is how far it slides a frame. */
public final class Effect {
	public final int type;
	public final int x;
	public final int y;
	public float speed;
	/** Frames shown so far. */
	public int frame;

	public Effect(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
