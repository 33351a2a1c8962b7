/*
 * Supplies cell styles for the roles overview, adding grey-filled variants of the base left,
 * centred and wrapping styles, which the project sheet alternates between for each top-level tree.
 * Each grey style is built lazily on its first request within the current workbook and then cached
 * in a field. setWorkbook drops the cache so the styles are rebuilt for a new workbook, since POI
 * cell styles belong to the workbook that created them. The boolean getters route to the grey or
 * the base style.
 */
package excel.uebersichtAllerRollen;

import de.archimedon.base.util.excel.excelExporter.AbstractExcelStyles;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class StylesUebersichtAllerRollen extends AbstractExcelStyles {

	/**
	 * Process-wide singleton. It is created on the first getInstance call and bound to the
	 * workbook passed then; XmlExportToExcelMaker binds it to each new workbook via setWorkbook.
	 */
	private static StylesUebersichtAllerRollen stylesUebersichtAllerRollen;
	/**
	 * Cached grey styles, null until first used and reset on every workbook change.
	 */
	private HSSFCellStyle normalLeftDunkel;
	private HSSFCellStyle normalLeftWrapDunkel;
	private HSSFCellStyle normalCenterDunkel;
	
	/**
	 * Builds once per workbook an 8-point, left, top-aligned style with a 25 percent grey fill.
	 */
	private HSSFCellStyle getNormalLeftDunkelStyle() {
		if (normalLeftDunkel == null) {
			normalLeftDunkel = super.createCellStyle();
			normalLeftDunkel.setFont(super.createNormalFont(8));
			normalLeftDunkel.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeftDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			normalLeftDunkel.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
			// The solid fill is needed for the foreground colour to show.
			normalLeftDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}
		return normalLeftDunkel;
	}
	
	/**
	 * Centred counterpart of the left grey style, used for the "-" placeholder cells on shaded
	 * rows.
	 */
	private HSSFCellStyle getNormalCenterDunkelStyle() {
		if (normalCenterDunkel == null) {
			normalCenterDunkel = super.createCellStyle();
			normalCenterDunkel.setFont(super.createNormalFont(8));
			normalCenterDunkel.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			normalCenterDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			normalCenterDunkel.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
			normalCenterDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}
		return normalCenterDunkel;
	}
	
	
	/**
	 * Same as the left grey style but with wrapping, so multi-line role lists show on separate
	 * lines.
	 */
	private HSSFCellStyle getNormalLeftWrapDunkelStyle() {
		if (normalLeftWrapDunkel == null) {
			normalLeftWrapDunkel = super.createCellStyle();
			normalLeftWrapDunkel.setFont(super.createNormalFont(8));
			normalLeftWrapDunkel.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeftWrapDunkel.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			normalLeftWrapDunkel.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());
			normalLeftWrapDunkel.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			normalLeftWrapDunkel.setWrapText(true);
		}
		return normalLeftWrapDunkel;
	}
	
	
	private StylesUebersichtAllerRollen(HSSFWorkbook workbook) {
		super(workbook);
	}

	@Override
	protected void setWorkbook(HSSFWorkbook workbook) {
		super.setWorkbook(workbook);
		// Clearing the cache forces the grey styles to be recreated in the new workbook instead of
		// reusing styles owned by the old one.
		normalLeftDunkel = normalLeftWrapDunkel = normalCenterDunkel = null;
	}

	/**
	 * Returns the existing instance, or creates one with no workbook if this is the first call.
	 */
	public static StylesUebersichtAllerRollen getInstance() {
		return getInstance(null);
	}

	/**
	 * The workbook argument counts only on the first call; later calls return the existing
	 * instance unchanged.
	 */
	public static StylesUebersichtAllerRollen getInstance(final HSSFWorkbook workbook) {
		if (stylesUebersichtAllerRollen == null) {
			stylesUebersichtAllerRollen = new StylesUebersichtAllerRollen(workbook);
		}
		return stylesUebersichtAllerRollen;
	}
	
	/**
	 * True selects the grey variant; false selects the inherited base style.
	 */
	public HSSFCellStyle getNormalLeftStyle(boolean grauerHintergrund) {
		if (grauerHintergrund) {
			return getNormalLeftDunkelStyle();
		} else {
			return super.getNormalLeftStyle();
		}
	}
	
	public HSSFCellStyle getNormalCenterStyle(boolean grauerHintergrund) {
		if (grauerHintergrund) {
			return getNormalCenterDunkelStyle();
		} else {
			return super.getNormalCenterStyle();
		}
	}
	
	public HSSFCellStyle getNormalLeftWrapStyle(boolean grauerHintergrund) {
		if (grauerHintergrund) {
			return getNormalLeftWrapDunkelStyle();
		} else {
			return super.getNormalLeftWrapStyle();
		}
	}
}
