/*
 * Names the quote categories as string keys. Quote.quotesForCategory compares a category with
 * these values using case-sensitive equals, so callers must pass them exactly, for example
 * "BirthDay" and not "Birthday".
 */
package com.ixberel.rainyphotoframes.Quotes_Files;

public class QuoteCategories {
	public static String myQuotes = "MyQuotes";
	public static String birthday = "BirthDay";
	public static String wedding = "Wedding";
	public static String vacation = "Vacation";
	public static String love = "Love";
	public static String friends = "Friends";
	public static String family = "Family";
	public static String famous = "Famous";
	public static String funny = "Funny";
	public static String festival = "Festival";
	public static String season = "Season";
}
