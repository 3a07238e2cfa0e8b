/*
 * Empty response type with no fields or methods.
 */
package cn.veltefen.sdk.entity.response;

public class KeyBehaviorEventResponse {
}
