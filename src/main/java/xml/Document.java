/*
 * Holds a parsed XML tree: a base URI and a root Element whose attributes, text and children
 * XmlParser fills.
 */
package xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Document {
  public final String baseUri;
  public final Element root;

  public Document(String baseUri, Element root) {
    this.baseUri = baseUri;
    this.root = root;
  }

  public static class Element {
    public final String name;
    /**
     * Insertion order keeps attributes in the order the parser reports them.
     */
    public final Map<String, String> attributes = new LinkedHashMap<>();
    /**
     * Starts empty rather than null, so XmlParser can append text with += directly.
     */
    public String text = "";
    public final List<Element> children = new ArrayList<>();

    public Element(String name) {
      this.name = name;
    }
  }
}
