/*
 * Runs case-insensitive substring searches on the name field of KeywordSearchEntity objects stored
 * in Realm and wraps up to the first 20 matches as SearchResult objects, through one lazily
 * created shared instance.
 */
package com.syrolix.bivy.helper;

import android.content.Context;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.KeywordSearchEntity;
import com.syrolix.bivy.model.SearchResult;

import io.realm.Case;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchQuery {

    private static KeywordSearchQuery mInstance;

    public static KeywordSearchQuery getInstance() {
        if (mInstance == null) {
            mInstance = new KeywordSearchQuery();
        }
        return mInstance;
    }

    private List<KeywordSearchEntity> getQueryResults(String query) {
        List<KeywordSearchEntity> results = AppRealm.getRealm().where(KeywordSearchEntity.class).contains("name", query, Case.INSENSITIVE).findAll();
        if (results.size() > 20) {
            // subList keeps the first 20 matches as a view over the query results.
            results = results.subList(0, 20);
        }
        return results;
    }

    public ArrayList<SearchResult> query(String queryLC, Context context) {
        ArrayList<SearchResult> output = new ArrayList<>();

        // An empty query returns an empty list without querying Realm.
        if (queryLC.length() == 0) {
            return output;
        }
        List<KeywordSearchEntity> resultEntities = getQueryResults(queryLC);
        for (int i = 0; i < resultEntities.size(); i++) {
            // Realm's isValid is false for an object that was deleted or whose Realm is closed, so
            // such entries are skipped.
            if (resultEntities.get(i).isValid()) {
                SearchResult spo = new SearchResult();
                spo.setKeywordEntity(resultEntities.get(i), context);
                output.add(spo);
            }
        }
        return output;
    }

}
