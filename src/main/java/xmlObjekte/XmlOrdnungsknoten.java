package xmlObjekte;

import java.util.List;

/**
 * One ordering node; level 0 is a root, each child one level below its parent.
 */
public class XmlOrdnungsknoten {

	/**
	 * There are no parent links; the tree follows only from the order of the nodes and their
	 * levels.
	 */
	private final int level;
	private final String name;
	/**
	 * The node's own roles; XmlToObjectsUebersichtAllerRollen gives an empty list, not null, when
	 * there are none.
	 */
	private final List<XmlFirmenrolle> xmlFirmenrollenList;

	public XmlOrdnungsknoten(int level, String name, List<XmlFirmenrolle> xmlFirmenrollenList) {
		this.level = level;
		this.name = name;
		this.xmlFirmenrollenList = xmlFirmenrollenList;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public List<XmlFirmenrolle> getXmlFirmenrollenList() {
		return xmlFirmenrollenList;
	}
}
