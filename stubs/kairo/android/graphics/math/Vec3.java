// Stand-in for the maker's kairo framework (not available): a 3-component vector.
package kairo.android.graphics.math;

public final class Vec3 {
	public float x;
	public float y;
	public float z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
