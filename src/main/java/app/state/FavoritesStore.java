/*
 * Keeps a list of favorite quote strings as one JSON string under a single key in a private
 * SharedPreferences file. getFavorites reads that string and parses it back into an ArrayList with
 * Gson. setFavorites serializes the list and writes it through the editor field, which openEditor
 * must set first.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavoritesStore {

    SharedPreferences.Editor editor;

    //Session Shared Preference keys


    //Value 'pref_picture_quote'
    String pictureQuotePrefsName = "pref_picture_quote";
    //Value 'pref_favorite_quotes' to store Favorite quotes persistently at application level
    String favoritesPrefsName = "pref_favorite_quotes";
    // Value 'key_favorite_quote'
    String favoriteKey = "key_favorite_quote";
    //favoritePrefs saves the JSON string of an ArrayList of favorite quotes
    SharedPreferences favoritePrefs;



    public FavoritesStore(Context context)
    {
        context.getSharedPreferences(pictureQuotePrefsName, Context.MODE_PRIVATE);
        favoritePrefs = context.getSharedPreferences(favoritesPrefsName, Context.MODE_PRIVATE);
    }

    public ArrayList<String> getFavorites()
    {
        ArrayList<String> favorites;
        String sessionFavoriteQuotesVal;
        Gson gson = new Gson();
        // An empty default stands for no saved list, so the parse may give null rather than an
        // empty list.
        sessionFavoriteQuotesVal = favoritePrefs.getString(favoriteKey,"");
        Log.e("getFavorites(): ","SESSION_KEY_FAVORITE_QUOTE: "+sessionFavoriteQuotesVal);
        // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, so Gson
        // builds String elements despite erasure.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        favorites = gson.fromJson(sessionFavoriteQuotesVal, type);
        if(favorites!=null)
            Log.e("getFavorites(): ","Size of mQuotesArrayList: "+favorites.size());

        return  favorites;
    }



    public void openEditor()
    {
        editor = favoritePrefs.edit();
    }

    public void setFavorites(ArrayList<String> favorites)
    {
        // A fresh editor is taken before each write, so putString never runs on a null or stale
        // editor.
        openEditor();
        String mJSON;
        Gson gson = new Gson();
   /* Serialize/flatten/marshal/stringify an object */
        mJSON = gson.toJson(favorites);
        editor.putString(favoriteKey, mJSON);
        // commit writes the value synchronously before the method returns.
        editor.commit();
        Log.e("setFavorite(): ", "SESSION_KEY_FAVORITE_QUOTE: " + mJSON);
    }
}
