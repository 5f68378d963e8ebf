/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.brinono.ragewars.engine;

public class MParallaxBackground {
}
