/*
 * An empty utility class with no fields or methods.
 */
package com.elrera.cfunworld.util;

public class TbUtil {
}
