/*
 * Holds the app's built-in quote texts and the model object used to show them. quotesForCategory
 * compares a category string with the QuoteCategories constants and builds a new list of Quote
 * objects in a fixed order, each marked not favorite. A Quote's text cannot change after
 * construction, but its favorite flag can be changed through setFavorite and read through
 * isFavorite, which QuoteDetailAdapter uses to pick its icon. No state is shared between calls,
 * because every call builds its objects from scratch.
 */
package com.ixberel.rainyphotoframes.Quotes_Files;

import java.util.ArrayList;

/**
 * Holds one quote line. Quote does not override equals or hashCode, so two Quotes with the same
 * text are still separate entries.
 */
public class Quote {
	/**
	 * Starts as the empty string, but the only constructor always overwrites it, so it holds
	 * whatever the caller passed, null included; there is no setter, so it stays fixed after that.
	 */
	private String text = "";
	/**
	 * This is the only field that changes after construction, and every Quote built by
	 * quotesForCategory starts with it false.
	 */
	private boolean favorite = false;
	
	/**
	 * The constructor is package-private, so only code in this package, such as quotesForCategory
	 * below, can create Quote objects.
	 */
	Quote(String text, boolean favorite) {		
		this.text = text;
		this.favorite = favorite;
	}

	/**
	 * Returns the stored text unchanged; QuoteDetailAdapter shows it as the row text.
	 */
	public String getText() {
		return text;
	}

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * Changes only this object. quotesForCategory creates new Quote objects on every call, so a
	 * flag set here is lost once a caller fetches the list again, unless the caller keeps its own
	 * list.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	
	// Returns the built-in quotes of a category; unknown categories (and MyQuotes) give an empty list.
	public static ArrayList<Quote> quotesForCategory(String category){
		// A new list is made on each call, so callers may sort it or add and remove items without
		// changing what later calls return.
		ArrayList<Quote> quotes = new ArrayList<Quote>();
		// Writing constant.equals(category) means a null category gives false in every branch
		// instead of a NullPointerException, so the method returns the empty list. Matching is
		// case-sensitive: "BirthDay" matches, but "Birthday" and "birthday" do not. The declared
		// constants compared in this chain are all different strings, so at most one branch adds
		// quotes.
		if (QuoteCategories.birthday.equals(category)) {
			// Birthday has 14 quotes, at indexes 0 to 13, in the order added here; adapters show
			// them by position, so reordering these lines reorders the rows.
			quotes.add(new Quote("Every year on your birthday, you get a chance to start new.", false));
			quotes.add(new Quote("Have a wonderful birthday. I wish your every day to be filled with lots of love, laughter, happiness and the warmth of sunshine.", false));
			quotes.add(new Quote("May this birthday be filled with lots of happy hours and also your life with many happy birthdays, that are yet to come. Happy birthday.", false));
			quotes.add(new Quote("You know you're getting old when you get that one candle on the cake. It's like, 'See if you can blow this out.'", false));
			quotes.add(new Quote("A birthday is a most special day in one's life. Enjoy yours to its fullest.", false));
			quotes.add(new Quote("I wish you luck, happiness and riches today, tomorrow and beyond.", false));
			quotes.add(new Quote("On your special day I wish you to pick some flowers, have some tea, and spend your time leisurely.", false));
			quotes.add(new Quote("Happy birthday to the most wonderful friend on earth!", false));
			quotes.add(new Quote("Best wishes for a joyous day filled with love and laughter. Happy birthday.", false));
			quotes.add(new Quote("Another year has passed, and let me just say how much we count on you, rather than count the years. I wish you a wonderful birthday.", false));
			quotes.add(new Quote("I hope that your birthday is great, because it is a good reason to celebrate.", false));
			quotes.add(new Quote("You're older today than yesterday but younger than tomorrow, Happy Birthday!", false));
			quotes.add(new Quote("Birthdays are nature's way of telling us to eat more cake.", false));
			quotes.add(new Quote("The old believe everything; the middle-aged suspect everything; the young know everything.", false));
		} else if (QuoteCategories.wedding.equals(category)) {
			quotes.add(new Quote("Wishing you a lifetime of love and happiness.", false));
			quotes.add(new Quote("May your joining together bring you more joy than you can imagine.", false));
			quotes.add(new Quote("May the love and happiness you feel today shine through the years.", false));
			quotes.add(new Quote("So happy to celebrate this day with you both!", false));
			quotes.add(new Quote("Getting married is like going to drama school. May there be more comedy than melodrama.", false));
			quotes.add(new Quote("Thanks for inviting us all to celebrate your wedding. Wishing you all the best for today and always. Good luck!", false));
			quotes.add(new Quote("May today fill you with much joy and happiness. Wishing you all the very best on this special day and for many years to come.", false));
			quotes.add(new Quote("When I look at you two, I see real love. Sincere congratulations and wishing you all the best for the future.", false));
			quotes.add(new Quote("You can tell, by the love you have for one another, that you two were meant to be. Congratulations on your wedding day!", false));
			quotes.add(new Quote("Heartfelt congratulations on your marriage. May your bond last forever, and should it ever change, may it change to a firmer and better one.", false));
			quotes.add(new Quote("Warmest wishes on your wedding day. May your mutual trust grow with every passing moment. We look forward to seeing you grow old together.", false));
			quotes.add(new Quote("May the bloom of God's blessings color your wedding with fruitfulness and conjugal peace. Happy Wedlock.", false));
			quotes.add(new Quote("Here is to making a wish and having it come true - congratulations on your happy wedding!", false));
			quotes.add(new Quote("May happiness find you in every corner of the globe as you begin your new life together. Congratulations.", false));
		} else if (QuoteCategories.vacation.equals(category)) {
			// Vacation has 14 quotes, at indexes 0 to 13. Each branch stands alone, so adding a
			// line here changes only this category's size, from 14 to 15, and shifts no index in
			// any other category.
			quotes.add(new Quote("No man needs a vacation so much as the person who has just had one.", false));
			quotes.add(new Quote("A good vacation is over when you begin to yearn for your work.", false));
			quotes.add(new Quote("A vacation is having nothing to do and all day to do it in.", false));
			quotes.add(new Quote("Those that say you can't take it with you never saw a car packed for a vacation trip.", false));
			quotes.add(new Quote("Vacations prove that a life of pleasure is overrated.", false));
			quotes.add(new Quote("When all else fails, take a vacation.", false));
			quotes.add(new Quote("When people went on vacation, they shed their home skins, thought they could be a new person.", false));
			quotes.add(new Quote("A vacation is what you take when you can no longer take what you've been taking.", false));
			quotes.add(new Quote("It began in mystery, and it will end in mystery, but what a savage and beautiful country lies in between.", false));
			quotes.add(new Quote("No matter what happens, travel gives you a story to tell.", false));
			quotes.add(new Quote("I hate vacations. If you can build buildings, why sit on the beach?", false));
			quotes.add(new Quote("Vacations are necessities, not luxuries.", false));
			quotes.add(new Quote("The alternative to a vacation is to stay home and tip every third person you see.", false));
			quotes.add(new Quote("And that's the wonderful thing about family travel: it provides you with experiences that will remain locked forever in the scar tissue of your mind.", false));
		} else if (QuoteCategories.love.equals(category)) {
			// Love has 14 quotes, at indexes 0 to 13; each text is stored exactly as written here,
			// with no trimming or formatting.
			quotes.add(new Quote("You know when you're in love when you can't fall asleep because reality is finally better than your dreams.", false));
			quotes.add(new Quote("If a thing loves, it is infinite.", false));
			quotes.add(new Quote("It is not a lack of love, but a lack of friendship that makes unhappy marriages.", false));
			quotes.add(new Quote("No matter what has happened. No matter what you've done. No matter what you will do. I will always love you. I swear it.", false));
			quotes.add(new Quote("And in her smile I see something more beautiful than the stars.", false));
			quotes.add(new Quote("I never loved you any more than I do, right this second. And I'll never love you any less than I do, right this second.", false));
			quotes.add(new Quote("I don't care how hard being together is, nothing is worse than being apart.", false));
			quotes.add(new Quote("As he read, I fell in love the way you fall asleep: slowly, and then all at once.", false));
			quotes.add(new Quote("I still get butterflies even though I've seen you a hundred times.", false));
			quotes.add(new Quote("You make me complete. I love you so much, I didn't know what love meant until I met you.", false));
			quotes.add(new Quote("I want to be your last everything.", false));
			quotes.add(new Quote("A gentleman wants to show his partner that she is valuable and worthy of respect.", false));
			quotes.add(new Quote("A friend is someone who knows all about you and still loves you.", false));
			quotes.add(new Quote("Life is short,but love is forever.", false));
		} else if (QuoteCategories.friends.equals(category)) {
			// Friends has 14 quotes, at indexes 0 to 13. Like every branch, it is rebuilt on each
			// call, so each call creates 14 new Quote objects.
			quotes.add(new Quote("Friends are born, not made.", false));
			quotes.add(new Quote("What is a friend? A single soul dwelling in two bodies.", false));
			quotes.add(new Quote("Love is only chatter, Friends are all that matter.", false));
			quotes.add(new Quote("Keep your friends close and your enemies closer.", false));
			quotes.add(new Quote("The only way to have a friend is to be one.", false));
			quotes.add(new Quote("A friendship that can be ended didn't ever start.", false));
			quotes.add(new Quote("The finest friendships are between those who can do without each other.", false));
			quotes.add(new Quote("A friend in need is a friend indeed.", false));
			quotes.add(new Quote("Words are easy, like the wind; Faithful friends are hard to find.", false));
			quotes.add(new Quote("There is nothing better than a friend, unless it is a friend with chocolate.", false));
			quotes.add(new Quote("Friends are people who know you really well and like you anyway.", false));
			quotes.add(new Quote("Friends give you a shoulder to cry on. But best friends are ready with a shovel to hurt the person that made you cry.", false));
			quotes.add(new Quote("Only your real friends will tell you when your face is dirty.", false));
			quotes.add(new Quote("Love is blind; friendship tries not to notice.", false));
		} else if (QuoteCategories.family.equals(category)) {
			// Family has 12 quotes, at indexes 0 to 11, so branch sizes differ and callers must
			// take the count from the list's size instead of assuming 14.
			quotes.add(new Quote("You don't choose your family. They are God's gift to you, as you are to them.", false));
			quotes.add(new Quote("Family is the most important thing in the world.", false));
			quotes.add(new Quote("A family can develop only with a loving woman as its center.", false));
			quotes.add(new Quote("I don't think anyone has a normal family.", false));
			quotes.add(new Quote("If you don't believe in ghosts, you've never been to a family reunion.", false));
			quotes.add(new Quote("Having children makes you no more a parent than having a piano makes you a pianist.", false));
			quotes.add(new Quote("Always be nice to your children because they are the ones who will choose your rest home.", false));
			quotes.add(new Quote("Having a kid is like having a blender that you don't have the top for.", false));
			quotes.add(new Quote("Our family is a circle of strength of love with every birth and every union the circle grows.", false));
			quotes.add(new Quote("A family is a place where minds come in contact with one another.", false));
			quotes.add(new Quote("We must take care of our families wherever we find them.", false));
			quotes.add(new Quote("Parents were the only ones obligated to love you; from the rest of the world you had to earn it.", false));
		} else if (QuoteCategories.famous.equals(category)) {
			// Famous has 12 quotes, at indexes 0 to 11; a Quote holds text only, so nothing in the
			// list records who said a line.
			quotes.add(new Quote("Do not seek to follow in the footsteps of the wise. Seek what they sought.", false));
			quotes.add(new Quote("Every day is a journey, and the journey itself is home.", false));
			quotes.add(new Quote("You have to dream before your dreams can come true.", false));
			quotes.add(new Quote("To succeed in your mission, you must have single-minded devotion to your goal.", false));
			quotes.add(new Quote("If you want to shine like a sun, first burn like a sun.", false));
			quotes.add(new Quote("You must be the change you wish to see in the world.", false));
			quotes.add(new Quote("It is health that is real wealth and not pieces of gold and silver.", false));
			quotes.add(new Quote("Be sure you put your feet in the right place, then stand firm.", false));
			quotes.add(new Quote("Don't worry when you are not recognized, but strive to be worthy of recognition.", false));
			quotes.add(new Quote("Let us always meet each other with smile, for the smile is the beginning of love.", false));
			quotes.add(new Quote("Success is not final, failure is not fatal: it is the courage to continue that counts.", false));
			quotes.add(new Quote("Success is not the key to happiness. Happiness is the key to success. If you love what you are doing, you will be successful.", false));
		} else if (QuoteCategories.funny.equals(category)) {
			// Funny has 12 quotes, at indexes 0 to 11.
			quotes.add(new Quote("People who think they know everything are a great annoyance to those of us who do.", false));
			quotes.add(new Quote("World doesn't revolve around you. It does around me!!", false));
			quotes.add(new Quote("Get your facts first, then you can distort them as you please.", false));
			quotes.add(new Quote("Age is something that doesn't matter, unless you are a cheese.", false));
			quotes.add(new Quote("I like long walks, especially when they are taken by people who annoy me.", false));
			quotes.add(new Quote("They say marriages are made in Heaven. But so is thunder and lightning.", false));
			// The Unicode escape here stands for U+2019, the right single quotation mark, so this
			// text has a curly apostrophe where most lines use a straight one; the last funny
			// quote is the same.
			quotes.add(new Quote("Always borrow money from a pessimist. He won\u2019t expect it back.", false));
			quotes.add(new Quote("Dogs have masters. Cats have staff.", false));
			quotes.add(new Quote("The best way to lie is to tell the truth . . . carefully edited truth.", false));
			quotes.add(new Quote("Some people are like clouds. When they go away, it's a brighter day.", false));
			quotes.add(new Quote("Dear Math, please grow up and solve your own problems, I'm tired of solving them for you.", false));
			quotes.add(new Quote("There\u2019s no I in denial.", false));
		} else if (QuoteCategories.festival.equals(category)) {
			// Festival: 5 quotes, indexes 0 to 4.
			quotes.add(new Quote("Light a lamp tonight and let it find every face you love.", false));
			// Festival and season are the shortest lists, so an index that is valid in other
			// categories, such as 7, is out of range here, and get(7) would throw
			// IndexOutOfBoundsException.
			quotes.add(new Quote("A festival is the whole town remembering how to smile together.", false));
			quotes.add(new Quote("Fill the table, open the door, and keep one more chair ready.", false));
			quotes.add(new Quote("Music in the streets, sweets in our hands, and joy in every greeting.", false));
			quotes.add(new Quote("Celebrate today as if the colours were painted just for you.", false));
		} else if (QuoteCategories.season.equals(category)) {
			// Season: 5 quotes, indexes 0 to 4.
			quotes.add(new Quote("Spring teaches that every small green leaf is a new beginning.", false));
			// The season lines run spring, summer, autumn, winter and then a closing line, so
			// indexes 0 to 3 follow the order of the seasons.
			quotes.add(new Quote("Summer days are long so that laughter has time to grow.", false));
			quotes.add(new Quote("Autumn lets go of its leaves and shows how lovely change can be.", false));
			quotes.add(new Quote("Winter wraps the world in quiet and warms the heart by the fire.", false));
			quotes.add(new Quote("Every season passes, and each one leaves something worth keeping.", false));
		}
		// The result is never null, so callers can call size() or loop over it directly; a size of
		// 0 tells a caller there are no built-in quotes for that category.
		return  quotes;
		
	}
}
