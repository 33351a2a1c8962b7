/*
 * Parses one role export into value objects, all within the constructor, so every getter only
 * hands back what was read there. The root's direct children are read in this order: the creation
 * date attribute, translation pairs, the first person, the two role lists, then ordering nodes and
 * projects with their work packages. The helper kinder picks direct child elements by name, and
 * firmenrollen turns each firmenrolle child into a role with at most one team. While reading, the
 * highest node level and the highest project or work package level are tracked.
 */
package excel.uebersichtAllerRollen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xmlObjekte.XmlArbeitspaket;
import xmlObjekte.XmlFirmenrolle;
import xmlObjekte.XmlOrdnungsknoten;
import xmlObjekte.XmlPerson;
import xmlObjekte.XmlProject;
import xmlObjekte.XmlTeam;

/**
 * Reads one XML export of a person's roles (root element uebersichtAllerRollen, see README) into
 * the xmlObjekte. Nodes and projects stand in tree order, each with its level.
 */
public class XmlToObjectsUebersichtAllerRollen {

	/**
	 * Keyed by the text attribute; a later translation with the same text replaces an earlier one.
	 */
	private final Map<String, String> translations = new HashMap<String, String>();
	private final Date erstellungsDatum;
	private final XmlPerson xmlPerson;
	private final List<XmlFirmenrolle> personenrollen;
	private final List<XmlFirmenrolle> teamrollen;
	private final List<XmlOrdnungsknoten> ordnungsknoten = new ArrayList<XmlOrdnungsknoten>();
	private final List<XmlProject> projekte = new ArrayList<XmlProject>();
	/**
	 * Both maxima start at 0, so they stay 0 without nodes or projects, and negative levels never
	 * lower them.
	 */
	private int maxLevelOrdnungsknoten = 0;
	private int maxLevelProjekte = 0;

	public XmlToObjectsUebersichtAllerRollen(String dateiName) throws Exception {
		// A missing file or malformed XML throws here, and no object is built.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dateiName)).getDocumentElement();
		// Text that SimpleDateFormat cannot parse with this pattern throws ParseException out of
		// the constructor.
		erstellungsDatum = new SimpleDateFormat("yyyy-MM-dd").parse(root.getAttribute("erstellungsDatum"));
		for (Element translation : kinder(root, "translation")) {
			translations.put(translation.getAttribute("text"), translation.getTextContent());
		}
		// Only the first person child is read; with none, get(0) throws IndexOutOfBoundsException.
		Element person = kinder(root, "person").get(0);
		xmlPerson = new XmlPerson(person.getAttribute("vorname"), person.getAttribute("nachname"));
		// Several personenrollen elements merge into one list, with their roles in document order.
		personenrollen = firmenrollen(kinder(root, "personenrollen"));
		teamrollen = firmenrollen(kinder(root, "teamrollen"));

		for (Element knoten : kinder(root, "ordnungsknoten")) {
			// parseInt throws NumberFormatException if level is not an integer; the same holds for
			// projects and work packages.
			int level = Integer.parseInt(knoten.getAttribute("level"));
			maxLevelOrdnungsknoten = Math.max(maxLevelOrdnungsknoten, level);
			// List.of takes only the node's own firmenrolle children.
			ordnungsknoten.add(new XmlOrdnungsknoten(level, knoten.getAttribute("name"), firmenrollen(List.of(knoten))));
		}
		for (Element projekt : kinder(root, "projekt")) {
			int level = Integer.parseInt(projekt.getAttribute("level"));
			maxLevelProjekte = Math.max(maxLevelProjekte, level);
			List<XmlArbeitspaket> arbeitspakete = new ArrayList<XmlArbeitspaket>();
			for (Element arbeitspaket : kinder(projekt, "arbeitspaket")) {
				int apLevel = Integer.parseInt(arbeitspaket.getAttribute("level"));
				// Work packages count too, or their merge ranges would run backwards.
				maxLevelProjekte = Math.max(maxLevelProjekte, apLevel);
				arbeitspakete.add(new XmlArbeitspaket(apLevel, arbeitspaket.getAttribute("name"), arbeitspaket.getAttribute("arbeitspaketnummer")));
			}
			projekte.add(new XmlProject(level, projekt.getAttribute("name"), projekt.getAttribute("nummer"), firmenrollen(List.of(projekt)), arbeitspakete));
		}
	}

	/**
	 * Only direct children are visited, matched by exact node name, so a firmenrolle inside an
	 * arbeitspaket is not counted for its project.
	 */
	private static List<Element> kinder(Element eltern, String name) {
		List<Element> kinder = new ArrayList<Element>();
		for (Node kind = eltern.getFirstChild(); kind != null; kind = kind.getNextSibling()) {
			if (kind instanceof Element && kind.getNodeName().equals(name)) {
				kinder.add((Element) kind);
			}
		}
		return kinder;
	}

	/**
	 * The firmenrolle children of the given elements, each with its team where it has one.
	 */
	private static List<XmlFirmenrolle> firmenrollen(List<Element> elternList) {
		List<XmlFirmenrolle> firmenrollen = new ArrayList<XmlFirmenrolle>();
		for (Element eltern : elternList) {
			for (Element rolle : kinder(eltern, "firmenrolle")) {
				XmlTeam xmlTeam = null;
				// With several team children the last one wins; with none the team stays null.
				for (Element team : kinder(rolle, "team")) {
					xmlTeam = new XmlTeam(team.getAttribute("teamToken"), team.getAttribute("teamName"));
				}
				firmenrollen.add(new XmlFirmenrolle(rolle.getAttribute("name"), xmlTeam));
			}
		}
		return firmenrollen;
	}

	/**
	 * The export's translation of a German text, else the text unchanged.
	 */
	public String getTranslation(String text) {
		// The lookup is exact and case-sensitive: in the example, Firmenrolle gives Company role.
		String translation = translations.get(text);
		return translation == null ? text : translation;
	}

	public Date getErstellungsDatum() {
		return erstellungsDatum;
	}

	public XmlPerson getXmlPerson() {
		return xmlPerson;
	}

	public List<XmlFirmenrolle> getPersonenrollen() {
		return personenrollen;
	}

	public List<XmlFirmenrolle> getTeamrollen() {
		return teamrollen;
	}

	public List<XmlOrdnungsknoten> getOrdnungsknoten() {
		return ordnungsknoten;
	}

	public List<XmlProject> getProjekte() {
		return projekte;
	}

	public int getMaxLevelOrdnungsknoten() {
		return maxLevelOrdnungsknoten;
	}

	/**
	 * Highest level on the project sheet, work packages included.
	 */
	public int getMaxLevelProjekte() {
		return maxLevelProjekte;
	}
}
