/*
 * Declares an empty final class with no fields or methods.
 */
package com.rennozo.apputils;

public final class UtilsHolder {
}
