/*
 * Builds a MimeTypeRegistry from a pull parser by registering the extension and mimetype
 * attributes of each type start tag, while the MimeTypes root tags are passed over.
 * parse(XmlResourceParser) sets the parser before the no-argument parse runs, and each parse call
 * starts a new registry.
 */
package prof.wang.mime;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class MimeTypeXmlParser {

	private XmlPullParser parser;
	private MimeTypeRegistry mimeTypes;
	
	public MimeTypeXmlParser() {

	}
	
	private void readTypeEntry() {
		String typeExt = parser.getAttributeValue(null, "extension");
		String typeMime = parser.getAttributeValue(null, "mimetype");
		mimeTypes.addMimeType(typeExt, typeMime);
	}

	public MimeTypeRegistry parse() {
		try {
			int eventType;

			mimeTypes = new MimeTypeRegistry();

			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, but it is only compared inside the tag
				// branches.
				String name = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (name.equals("MimeTypes")) {
						// root element, nothing to read
					} else if (name.equals("type")) {
						readTypeEntry();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (name.equals("MimeTypes")) {
						// root element, nothing to read
					}
				}

				eventType = parser.next();
			}
		} catch (Throwable t) {
			// Checked parser and I/O exceptions leave unwrapped through the generic rethrow.
			throw rethrowUnchecked(t);
		}

		return mimeTypes;
	}
	
	public MimeTypeRegistry parse(XmlResourceParser xml) {
		parser = xml;
		return parse();
	}

	// Rethrows checked parser exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T) t;
	}
	
}
