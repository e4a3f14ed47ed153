/*
 * Holds a display name shared by point and slope template records.
 */
package com.melvilor.survey.section;

public class NamedItem {
    public String name = "";
}
