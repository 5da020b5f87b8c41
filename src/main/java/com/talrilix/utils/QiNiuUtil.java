/*
 * Declares a public class with no fields or methods.
 */
package com.talrilix.utils;

public class QiNiuUtil {
}
