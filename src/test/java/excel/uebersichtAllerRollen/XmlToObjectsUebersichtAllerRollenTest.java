/*
 * Reads the example XML directly and checks its levels, list sizes, a role without a team,
 * translation fallback and the creation date.
 */
package excel.uebersichtAllerRollen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class XmlToObjectsUebersichtAllerRollenTest {

	@Test
	public void liestEbenenUndUebersetzungen() throws Exception {
		XmlToObjectsUebersichtAllerRollen xml = new XmlToObjectsUebersichtAllerRollen("beispiel/uebersichtAllerRollen.xml");
		assertEquals(2, xml.getMaxLevelOrdnungsknoten());
		// The deepest project has level 2, its work package level 3.
		assertEquals(3, xml.getMaxLevelProjekte());
		// Index 2 is the third node, Hamburg, at level 2.
		assertEquals(2, xml.getOrdnungsknoten().get(2).getLevel());
		assertEquals(2, xml.getProjekte().get(0).getArbeitspaktList().size());
		// The fourth project, Umzug, has no firmenrolle children, so its list is empty rather than
		// null.
		assertEquals(0, xml.getProjekte().get(3).getXmlFirmenrollenList().size());
		assertNull(xml.getTeamrollen().get(1).getXmlTeam());
		assertEquals("Company role", xml.getTranslation("Firmenrolle"));
		assertEquals("Projekt-Nr.", xml.getTranslation("Projekt-Nr."));
		assertEquals("2026-12-12", new SimpleDateFormat("yyyy-MM-dd").format(xml.getErstellungsDatum()));
	}
}
