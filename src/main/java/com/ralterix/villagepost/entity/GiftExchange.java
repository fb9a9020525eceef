/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.ralterix.villagepost.entity;

public class GiftExchange {
}
