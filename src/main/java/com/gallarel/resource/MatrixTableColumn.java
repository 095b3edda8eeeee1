/*
 * Turns a separator-joined line into a column's six positional fields and back; toString writes
 * them in the order fromString reads them.
 */
package com.gallarel.resource;

import com.gallarel.constant.TableColumnConstants;

/**
 * One table column, written as a comma list:
 * order,name,type,length,Visible|Invisible,label
 * for example "1,SJHM,VARCHAR,20,Visible,手机号码".
 */
public class MatrixTableColumn {

	private String order;

	private String name;

	private String type;

	private String length;

	private boolean visible;

	private String label;

	/**
	 * Missing trailing fields are read as empty.
	 */
	public static MatrixTableColumn fromString(String value) {
		// split reads the separator as a regular expression, and the limit -1 keeps trailing empty
		// strings: with a comma, "1,A,,,," yields six fields rather than two.
		String[] fields = value.split(TableColumnConstants.SEPARATOR, -1);
		MatrixTableColumn column = new MatrixTableColumn();
		column.order = field(fields, 0);
		column.name = field(fields, 1);
		column.type = field(fields, 2);
		column.length = field(fields, 3);
		// Any fifth field other than the invisible marker, including an empty or missing one,
		// counts as visible, and toString then writes the visible marker.
		column.visible = !TableColumnConstants.INVISIBLE.equals(field(fields, 4));
		column.label = field(fields, 5);
		return column;
	}

	private static String field(String[] fields, int index) {
		return index < fields.length ? fields[index] : "";
	}

	@Override
	public String toString() {
		String sep = TableColumnConstants.SEPARATOR;
		return order + sep + name + sep + type + sep + length + sep
				+ (visible ? TableColumnConstants.VISIBLE : TableColumnConstants.INVISIBLE) + sep + label;
	}
}
