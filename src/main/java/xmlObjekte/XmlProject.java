/*
 * Holds one project's level, name, number, roles and work packages, all fixed in the constructor.
 * The lists are stored as passed, without copying, so the caller's lists stay shared. An empty
 * role list means the project has no roles, as with the example's last project.
 */
package xmlObjekte;

import java.util.List;

/**
 * One project with its roles and work packages; level 0 is a root project.
 */
public class XmlProject {

	private final int level;
	private final String name;
	private final String nummer;
	private final List<XmlFirmenrolle> xmlFirmenrollenList;
	private final List<XmlArbeitspaket> arbeitspaktList;

	public XmlProject(int level, String name, String nummer, List<XmlFirmenrolle> xmlFirmenrollenList, List<XmlArbeitspaket> arbeitspaktList) {
		this.level = level;
		this.name = name;
		this.nummer = nummer;
		this.xmlFirmenrollenList = xmlFirmenrollenList;
		this.arbeitspaktList = arbeitspaktList;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getNummer() {
		return nummer;
	}

	public List<XmlFirmenrolle> getXmlFirmenrollenList() {
		return xmlFirmenrollenList;
	}

	public List<XmlArbeitspaket> getArbeitspaktList() {
		return arbeitspaktList;
	}
}
