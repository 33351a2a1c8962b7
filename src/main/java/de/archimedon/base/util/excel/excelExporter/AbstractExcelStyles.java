package de.archimedon.base.util.excel.excelExporter;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Cell styles of one workbook. Each style is built on first use and cached, so all cells share
 * it. XmlExportToExcelMaker hands its workbook to the styles it is given.
 */
public abstract class AbstractExcelStyles {

	/**
	 * POI styles and fonts belong to the workbook that made them, so every create call here goes
	 * to this field.
	 */
	private HSSFWorkbook workbook;
	private HSSFCellStyle normalLeft;
	private HSSFCellStyle normalCenter;
	private HSSFCellStyle normalLeftWrap;
	private HSSFCellStyle headerBoldNormalCenterTop;

	public AbstractExcelStyles(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * Binds the styles to another workbook. Cached styles belong to the old one, so they are built
	 * anew.
	 */
	protected void setWorkbook(HSSFWorkbook workbook) {
		this.workbook = workbook;
		normalLeft = normalCenter = normalLeftWrap = headerBoldNormalCenterTop = null;
	}

	protected HSSFCellStyle createCellStyle() {
		return workbook.createCellStyle();
	}

	/**
	 * Each call adds another font to the workbook, so every cached style owns its own font.
	 */
	protected HSSFFont createNormalFont(int size) {
		HSSFFont font = workbook.createFont();
		font.setFontHeightInPoints((short) size);
		return font;
	}

	/**
	 * Every style is top-aligned; only the font, the horizontal alignment and the wrapping differ.
	 */
	private HSSFCellStyle createNormalStyle(HSSFFont font, short alignment, boolean wrap) {
		HSSFCellStyle style = createCellStyle();
		style.setFont(font);
		style.setAlignment(alignment);
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		style.setWrapText(wrap);
		return style;
	}

	public HSSFCellStyle getNormalLeftStyle() {
		if (normalLeft == null) {
			normalLeft = createNormalStyle(createNormalFont(8), HSSFCellStyle.ALIGN_LEFT, false);
		}
		return normalLeft;
	}

	public HSSFCellStyle getNormalCenterStyle() {
		if (normalCenter == null) {
			normalCenter = createNormalStyle(createNormalFont(8), HSSFCellStyle.ALIGN_CENTER, false);
		}
		return normalCenter;
	}

	public HSSFCellStyle getNormalLeftWrapStyle() {
		if (normalLeftWrap == null) {
			normalLeftWrap = createNormalStyle(createNormalFont(8), HSSFCellStyle.ALIGN_LEFT, true);
		}
		return normalLeftWrap;
	}

	/**
	 * The only bold style. It wraps so that header texts with line breaks, such as
	 * "Kurzzeichen\ndes Teams", show on several lines.
	 */
	public HSSFCellStyle getHeaderBoldNormalCenterTopStyle() {
		if (headerBoldNormalCenterTop == null) {
			HSSFFont font = createNormalFont(8);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			headerBoldNormalCenterTop = createNormalStyle(font, HSSFCellStyle.ALIGN_CENTER, true);
		}
		return headerBoldNormalCenterTop;
	}
}
