/*
 * Declares an empty final class with no fields or methods.
 */
package net.raltelin.treasure;

public final class Constants {
}
