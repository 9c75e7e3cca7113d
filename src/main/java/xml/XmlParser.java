/*
 * Builds a Document from pull-parser events. A start tag creates an element with its attributes
 * and either attaches it to the innermost open element or makes it the root. An end tag closes
 * that element, and text goes to the innermost open element.
 */
package xml;

import java.io.IOException;
import java.util.ArrayDeque;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
  private final String baseUri;

  public XmlParser(String baseUri) {
    this.baseUri = baseUri;
  }

  public Document parse(XmlPullParser parser) throws XmlPullParserException, IOException {
    ArrayDeque<Document.Element> open = new ArrayDeque<>();
    Document.Element root = null;
    for (int t = parser.next(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
      if (t == XmlPullParser.START_TAG) {
        Document.Element e = new Document.Element(parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
          e.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        if (open.isEmpty()) root = e;
        else open.peek().children.add(e);
        open.push(e);
      } else if (t == XmlPullParser.END_TAG) {
        open.pop();
      } else if (t == XmlPullParser.TEXT && !open.isEmpty()) {
        // Text arriving in several events is joined, so a<b/>c gives the parent the text ac. Text
        // outside any element is dropped by the isEmpty check.
        open.peek().text += parser.getText();
      }
    }
    // root stays null when the input had no start tag.
    return new Document(baseUri, root);
  }
}
