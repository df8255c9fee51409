/*
 * Declares a final class with no fields or methods.
 */
package com.example.scan.utensils;

public final class UserUtils {

}
