/*
 * Declares an empty class with no fields or methods in this package.
 */
package com.map.shapelib;

public class ShapeStub {
}
