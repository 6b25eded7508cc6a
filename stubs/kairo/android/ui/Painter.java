// Stand-in for the maker's kairo framework (not available): the switch for a form's own drawing
// transform. The stand-in keeps only the switch.
package kairo.android.ui;

public final class Painter {
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
