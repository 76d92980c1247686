/*
 * Declares a checked exception with no message, fields or own constructors.
 */
package cn.galdetix.abase.exception;

public class DecryptionFailedException extends Exception{
}
