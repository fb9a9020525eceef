/*
 * Abstract type with no members; extending it adds no state or behaviour.
 */
package com.ralterix.villagepost.api;

public abstract class BaseApi {
}
