package org.nocrala.tools.gis.data.esri.shapefile.exception;

/**
 * Stand-in for the Java ESRI Shape File Reader's InvalidShapeFileException (the library is not on
 * Maven Central): the stream is not a valid .shp file.
 */
public class InvalidShapeFileException extends Exception {
    public InvalidShapeFileException(String message) {
        super(message);
    }
}
