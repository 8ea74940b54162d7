/*
 * LinkURL is the only value, and it makes the banner use CityNewsView.
 */
package com.cyrelix.adlivo.enums;

public enum ContentType
{
	LinkURL
}
