/*
 * Holds one layout id, set in a static block so callers read it at runtime.
 */
package prof.wang.imagepicker;

public final class PickerLayoutIds {
	public static final int imagepicker_takephoto;

	static {
		imagepicker_takephoto = 2130903045;
	}
}
