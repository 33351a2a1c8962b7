/*
 * Runs the role export once on a copy of the example XML, captures everything it prints, and
 * reopens the written workbook for both tests. The first test compares each of the three sheets
 * through a text form of its rows, its merged regions, header and footer, and the printed Excel
 * calls that open and save the same file. The second test runs a further export in the same
 * process and expects an identical project sheet.
 */
package excel.uebersichtAllerRollen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exports the example and reads it back.
 */
public class ExcelUebersichtAllerRollenTest {

	/**
	 * Filled once by exportiereBeispiel before any test runs.
	 */
	private static HSSFWorkbook workbook;
	private static String excelAufrufe;

	@BeforeClass
	public static void exportiereBeispiel() throws Exception {
		// The copy keeps the example unchanged, and the .xls is written next to it.
		new File("target/export").mkdirs();
		Files.copy(Paths.get("beispiel/uebersichtAllerRollen.xml"), Paths.get("target/export/uebersichtAllerRollen.xml"), StandardCopyOption.REPLACE_EXISTING);
		PrintStream out = System.out;
		ByteArrayOutputStream aufrufe = new ByteArrayOutputStream();
		// Each Dispatch call prints one line, so redirecting standard output lets those calls be
		// checked; finally restores it even if the export throws.
		System.setOut(new PrintStream(aufrufe, true, "UTF-8"));
		try {
			ExcelUebersichtAllerRollen.main(new String[] { "target/export/uebersichtAllerRollen.xml" });
		} finally {
			System.setOut(out);
		}
		excelAufrufe = aufrufe.toString("UTF-8");
		workbook = new HSSFWorkbook(new FileInputStream("target/export/uebersichtAllerRollen.xls"));
	}

	/** Each row as its cell texts joined by "|", then its outline level and "grau" where shaded. */
	private static List<String> zeilen(HSSFSheet sheet) throws Exception {
		Method outlineLevel = HSSFRow.class.getDeclaredMethod("getOutlineLevel");
		outlineLevel.setAccessible(true);
		List<String> zeilen = new ArrayList<String>();
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			HSSFRow row = sheet.getRow(r);
			String zeile = "";
			// A missing cell counts as empty text, so the | separators stay in place, e.g.
			// |Nord||- 1.
			for (int c = 0; c < row.getLastCellNum(); c++) {
				HSSFCell cell = row.getCell(c);
				zeile += (c > 0 ? "|" : "") + (cell == null ? "" : cell.getStringCellValue());
			}
			// Shading is judged from the last cell only, which holds the role column.
			boolean grau = row.getCell(row.getLastCellNum() - 1).getCellStyle().getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND;
			zeilen.add(zeile + " " + outlineLevel.invoke(row) + (grau ? " grau" : ""));
		}
		return zeilen;
	}

	private static List<String> merges(HSSFSheet sheet) {
		List<String> merges = new ArrayList<String>();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			merges.add(sheet.getMergedRegion(i).formatAsString());
		}
		return merges;
	}

	@Test
	public void schreibtDreiBlaetterUndLaesstExcelFormatieren() throws Exception {
		assertEquals(3, workbook.getNumberOfSheets());
		HSSFSheet orga = workbook.getSheetAt(0);
		assertEquals("OGM-Rollen", orga.getSheetName());
		assertEquals(List.of("Kurzzeichen\ndes Teams|Name des Teams|Company role 0", "-|-|Controller 0", "ENT|Entwicklung|Teamleiter 0", "-|-|Vertreter 0"), zeilen(orga));
		// Codes ending in 12 are stripped so only the header text is compared.
		assertEquals("Rollen im OGM von Anna Berg", orga.getHeader().getCenter().replaceAll("&\\S*12", ""));
		assertEquals("Seite &P von &N", orga.getFooter().getCenter());

		HSSFSheet knoten = workbook.getSheetAt(1);
		assertEquals("Ordnungsknoten-Rollen", knoten.getSheetName());
		assertEquals(List.of("1. Ebene|2. Ebene|3. Ebene|Company role 0", "Vertrieb|||Leiter\nPlaner 0", "|Nord||- 1", "||Hamburg|Berater 2", "Einkauf|||Leiter 0"), zeilen(knoten));
		// A node row merges from its level's column to the last level column: level 1 Nord gives
		// B3:C3, and level 2 Hamburg gives C4 alone.
		assertEquals(List.of("A2:C2", "B3:C3", "C4", "A5:C5"), merges(knoten));

		HSSFSheet projekte = workbook.getSheetAt(2);
		assertEquals("Projekt-Rollen", projekte.getSheetName());
		assertEquals(List.of("1. Ebene|2. Ebene|3. Ebene|4. Ebene|Projekt-Nr.|Company role 0",
				"Website||||P-100|Projektleiter 0",
				"|Design|||P-100-01|Arbeitspaketverantwortlicher 2",
				"|Umsetzung|||P-100-02|Arbeitspaketverantwortlicher 2",
				"|Shop|||P-110|Controller 1",
				"||Zahlung||P-111|Teamleiter 2",
				"|||Test|P-111-01|Arbeitspaketverantwortlicher 4",
				"Umzug||||P-200|- 0 grau"), zeilen(projekte));
		// Work packages merge the same way, so the level 3 package Test on row 7 yields the single
		// cell D7.
		assertEquals(List.of("A2:D2", "B3:D3", "B4:D4", "B5:D5", "C6:D6", "D7", "A8:D8"), merges(projekte));

		String datei = System.getProperty("user.dir") + File.separator + "target/export/uebersichtAllerRollen.xls";
		// The path is absolute, built from user.dir.
		assertTrue(excelAufrufe, excelAufrufe.contains("Workbooks.Open(" + datei + ")\n"));
		assertTrue(excelAufrufe, excelAufrufe.contains("Open(" + datei + ").Save()\n"));
	}

	@Test
	public void zweiterExportImSelbenProzess() throws Exception {
		// The second run's project rows must match the first, including outline levels and
		// shading.
		Files.copy(Paths.get("beispiel/uebersichtAllerRollen.xml"), Paths.get("target/export/zweiter.xml"), StandardCopyOption.REPLACE_EXISTING);
		ExcelUebersichtAllerRollen.main(new String[] { "target/export/zweiter.xml" });
		HSSFWorkbook zweiter = new HSSFWorkbook(new FileInputStream("target/export/zweiter.xls"));
		assertEquals(zeilen(workbook.getSheetAt(2)), zeilen(zweiter.getSheetAt(2)));
	}
}
