/*
 * Declares an empty generic class with no fields or methods.
 */
package com.elrera.cfunworld.util;

public class GsonUtil<T> {
}
