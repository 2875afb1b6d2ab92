/*
 * Holds one int constant, mimetypes, fixed at compile time.
 */
package prof.wang.app;

public final class MimeTypesRes {

	public static final int mimetypes = 2131951618;
}
