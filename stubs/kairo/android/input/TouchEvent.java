// Stand-in for the maker's kairo framework (not available): one step of a touch
// (kairo.android.input.TouchEvent), made by the main loop from the window's mouse and handed to
// the top form's handleEvent.
package kairo.android.input;

public final class TouchEvent {
	/** The point went down on the control. */
	public static final int DOWN = 0;
	/** The point went up. */
	public static final int UP = 1;
	/** A tap: the point went up over the control it went down on, without moving. */
	public static final int CLICK = 5;
	/** The pressed point moved. */
	public static final int DRAG = 8;

	/** The area the touch went down on; every event of one touch carries the same one. */
	public final Control control;
	public final int action;
	/** The point, in screen pixels. */
	public final int x;
	public final int y;
	/** The movement since the touch's last event, in screen pixels. */
	public final float dx;
	public final float dy;

	public TouchEvent(Control control, int action, int x, int y, float dx, float dy) {
		this.control = control;
		this.action = action;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
	}
}
