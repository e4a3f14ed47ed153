/*
 * Holds a sample plot entry's name and path, both empty by default.
 */
package com.melvilor.survey.sample;

public class PlotLibraryItem {
	public String name = "";
	public String path = "";
}
