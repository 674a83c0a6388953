/*
 * Declares an empty public class in the lock package, holding no fields or methods.
 */
package com.dravilix.love.lock;

public class Utils {
}
