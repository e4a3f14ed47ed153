package com.melvilor.project.format;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

/**
 * One import/export format preset. toString and parseSettings convert it to and from a
 * comma-separated setting string; index and selectable are not part of that string.
 */
public class FormatSetting {
  public int index = -1;
  public FormatType type = FormatType.FORMAT_TYPE_NULL;
  public boolean selectable = false;
  public String label = "";
  public String fieldSpec = "";
  public SeparatorType separator = SeparatorType.TYPE_0;
  public FileType fileType = FileType.TYPE_DAT;
  public boolean hasHeader = false;

  /**
   * Encodes the codes of the fields as a pipe separated string.
   *
   * @param fields    a collection of fields
   * @return String containing the encoded fields
   */
  public static String encodeFields(ArrayList<FormatField> fields) {
    // An empty list encodes as "".
    if (fields.size() <= 0) {
      return "";
    }

    StringBuilder builder = new StringBuilder();
    // The first code has no leading pipe, so codes 3, 7 and 12 give "3|7|12".
    builder.append(TextFormat.formatInt(fields.get(0).getCode()));

    for (int index = 1; index < fields.size(); index++) {
      builder.append(TextFormat.format2("|%d", fields.get(index).getCode()));
    }

    return builder.toString();
  }

  /**
   * Generates a plain-text string that describes the format.
   * @return Plain text string representation of the FormatSetting
   * @see #buildDisplayText(boolean) for the full specification on how this is
   * generated
   */
  public String toPlainText() {
    return buildDisplayText(false);
  }

  /**
   * Render the format as plain text, optionally showing each field with an
   * appropriate index prepended to the display string.
   *
   * Where the separator is 'null' or undefined, then the display text is the
   * same as the fieldSpec.
   *
   * Otherwise the fields are joined by the separator:
   * - with an index, each field is preceded by its 1-based position in
   *     square brackets
   * - a field containing the separator is quoted
   * - the NULL field is shown as an empty string
   * - the ENTER field is shown as \r\n and the MORE field as "......"
   * @param isHeaderDisplay True if a header is required.
   * @return String containing the plain text representation.
   */
  public String buildDisplayText(boolean isHeaderDisplay) {
    // Presets with no separator, such as grid files, show their raw fieldSpec.
    if (separator == SeparatorType.TYPE_NULL) {
      return fieldSpec;
    }

    ArrayList<FormatField> fields = this.parseFields();

    StringBuilder displayText = new StringBuilder();
    for (int i = 0; i < fields.size(); i++) {
      if (isHeaderDisplay) {
        displayText.append(TextFormat.format2("[%d]", i + 1));
      }

      if (fields.get(i) == FormatField.FORMAT_FIELD_ENTER) {
        // Inject carriage return and line feed for ENTER field.
        displayText.append(TextFormat.format2("\r\n"));
      }
      else if (fields.get(i) == FormatField.FORMAT_FIELD_MORE) {
        // Show an ellipsis for the MORE field.
        displayText.append(TextFormat.format2("......"));
      }
      else {
        // Field must be quoted if it contains the separator
        String quotedfield = TextFormat.quoteIfContains(fields.get(i).toString(), separator.getSeparator());
        if (fields.get(i) == FormatField.FORMAT_FIELD_NULL) {
          // convert the field to an empty string.
          quotedfield = "";
        }

        // no separator after the last field
        if (i == fields.size() - 1) {
          displayText.append(TextFormat.format2("%s", quotedfield));
        }
        else {
          displayText.append(TextFormat.format2("%s%s", quotedfield, separator.getSeparator()));
        }
      }
    }

    return displayText.toString();
  }

  /**
   * Parse the field specification to retrieve the individual fields.
   */
  public ArrayList<FormatField> parseFields() {
    // deconstruct the fieldSpec
    ArrayList<FormatField> fields = new ArrayList<>();
    String[] tokens = fieldSpec.split("\\|");
    if (tokens != null) {
      for (int i = 0; i < tokens.length; i++) {
        // Empty tokens are skipped, so "" gives no fields and "3||7" gives two.
        if (tokens[i] == null || tokens[i].length() <= 0) {
          continue;
        }
        fields.add(FormatField.fromCode(GeoMath.parseInt(tokens[i])));
      }
    }

    return fields;
  }

  public void parseSettings(String modeSetting) {
    // checking for invalid arguments
    if (null == modeSetting || modeSetting.isEmpty()) {
      return;
    }

    // split string
    DelimitedRecord delimitedRecord = new DelimitedRecord();
    delimitedRecord.split(modeSetting, ",");

    this.type = FormatType.fromValue(delimitedRecord.getInt(0));
    // The setting string itself is comma-separated, so commas in the label are stored as "//;//"
    // and restored here.
    this.label = delimitedRecord.getString(1).replace("//;//", ",");
    this.fieldSpec = delimitedRecord.getString(2);
    // Unknown separator codes become comma.
    this.separator = SeparatorType.fromCode(delimitedRecord.getInt(3));
    this.fileType = FileType.fromValue(delimitedRecord.getInt(4));
    // Read from the 1 or 0 that toString writes.
    this.hasHeader = delimitedRecord.getBoolean(5);
  }

  @Override
  public String toString() {
    // The field order must match parseSettings: type, label, fieldSpec, separator code, file type,
    // header flag.
    return TextFormat.format2("%d,%s,%s,%d,%d,%d", this.type.getValue(), this.label.replace(",", "//;//"), this.fieldSpec, this.separator.getCode(), this.fileType.getValue(),
        this.hasHeader ? 1 : 0);
  }

  /**
   * index and selectable are left unchanged.
   */
  public void copyFrom(FormatSetting FormatSetting) {
    type = FormatSetting.type;
    label = FormatSetting.label;
    fieldSpec = FormatSetting.fieldSpec;
    separator = FormatSetting.separator;
    fileType = FormatSetting.fileType;
    hasHeader = FormatSetting.hasHeader;
  }
}
