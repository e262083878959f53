package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.SearchCategoriesActivity;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.categories.tools.FilterCategories;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

// Filters applied to the cached push messages and to the knowledgebase categories before they are shown.
public class FiltersUtils {

    /**
     * Logged in, every message is kept; logged out, only the ones received as public.
     */
    public static List<FcmObject> filterAnswered(List<FcmObject> fcmObjects, boolean logged) {
        List<FcmObject> filtered = new ArrayList<>();
        for (FcmObject fcmObject : fcmObjects) {
            if (logged || fcmObject.getPublic()) {
                filtered.add(fcmObject);
            }
        }
        return filtered;
    }

    public static List<FcmObject> notAnswered(List<FcmObject> fcmObjects) {
        List<FcmObject> filtered = new ArrayList<>();
        // An empty cache reads as null: nothing to keep.
        if (fcmObjects == null)
            return filtered;
        for (FcmObject fcmObject : fcmObjects) {
            if (!fcmObject.getAnswered()) {
                filtered.add(fcmObject);
            }
        }
        return filtered;
    }

    /**
     * Keeps the payloads in lang, else those in defaultLang. An empty payload list means the
     * message has no text to show.
     */
    public static FcmObject filterFcmObject(FcmObject fcmObject, String lang, String defaultLang) {
        List<FcmObject.Payload> payloads = new ArrayList<>();
        for (String language : new String[]{lang, defaultLang}) {
            for (FcmObject.Payload payload : fcmObject.getPayload()) {
                if (language.equalsIgnoreCase(payload.getLang())) {
                    payloads.add(payload);
                }
            }
            if (!payloads.isEmpty()) {
                break;
            }
        }
        fcmObject.setPayload(payloads);
        return fcmObject;
    }

    /**
     * Newest first; dateReceived is "yyyy-MM-dd HH:mm:ss", so text order is date order.
     */
    public static List<FcmObject> filterFcmDate(List<FcmObject> fcmObjects) {
        List<FcmObject> sorted = new ArrayList<>(fcmObjects);
        Collections.sort(sorted, (first, second) -> second.getDateReceived().compareTo(first.getDateReceived()));
        return sorted;
    }

    /**
     * Keeps, at every level, the translations in the device language, else those in the app's
     * default language (trad_default_lang); with neither, the translations stay as they are.
     */
    public static List<CategoriesResponse> filterCategories(Context context, List<CategoriesResponse> categories) {
        List<CategoriesResponse> filtered = new ArrayList<>();
        for (CategoriesResponse category : categories) {
            CategoriesResponse copy = new CategoriesResponse(category, category.parentInt);
            List<CategoriesResponse.Translation> translations = new ArrayList<>();
            for (String language : new String[]{Locale.getDefault().getLanguage(), context.getString(R.string.trad_default_lang)}) {
                for (CategoriesResponse.Translation translation : category.getTranslations()) {
                    if (language.equalsIgnoreCase(translation.getLanguage())) {
                        translations.add(translation);
                    }
                }
                if (!translations.isEmpty()) {
                    break;
                }
            }
            if (!translations.isEmpty()) {
                copy.setTranslations(translations);
            }
            copy.setSubcategories(filterCategories(context, category.getSubcategories()));
            filtered.add(copy);
        }
        return filtered;
    }

    /**
     * The category at index, alone, with only the subcategories visible to this user (public or
     * private side, as in the search) and of a kind FilterCategories shows.
     */
    public static List<CategoriesResponse> filterVisibilityCategories(List<CategoriesResponse> categories, boolean isPrivate, int index) {
        List<CategoriesResponse> selected = new ArrayList<>();
        if (index >= 0 && index < categories.size()) {
            CategoriesResponse category = new CategoriesResponse(categories.get(index), categories.get(index).parentInt);
            List<CategoriesResponse> visible = new ArrayList<>();
            for (CategoriesResponse subcategory : category.getSubcategories()) {
                if (SearchCategoriesActivity.isVisible(subcategory, isPrivate)) {
                    visible.add(subcategory);
                }
            }
            category.setSubcategories(visible);
            selected.add(category);
        }
        return FilterCategories.filterVisibilityCategories(selected);
    }
}
