/*
 * A checked exception with no fields, so callers must catch or declare it.
 */
package cn.veltefen.sdk.exception;

public class AesDecryptException extends Exception {
}
