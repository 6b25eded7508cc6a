// Stand-in for the maker's kairo framework (not available): a box of laid-out text.
package kairo.android.ui;

public final class TextBox {
}
