/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvilor.trianglelib;

public class TriangleLibStub {
}
