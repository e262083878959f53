/*
 * Keeps only displayable categories, and only looks at the first element of the input list. If
 * that element has subcategories, they are filtered to the link, youtube, text or empty kinds. The
 * element's own subcategory list is then replaced in place, and the element is returned. Otherwise
 * the element itself is returned only if its own kind is one of those. The result has at most one
 * entry, and it is empty for empty input.
 */
package com.melvonor.melvonor.endpoint.categories.tools;

import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;

import java.util.ArrayList;
import java.util.List;

public class FilterCategories {

    private static final String TAG = "FilterCategories";
    /* VALUES **/

    public static final String KIND_LINK ="link";
    public static final String KIND_YOUTUBE = "youtube";
    public static final String KIND_TEXT = "text";

    /** METHODS */

    public static List<CategoriesResponse> filterVisibilityCategories(List<CategoriesResponse> categoriesResponses){
        List<CategoriesResponse> response = new ArrayList<>();
        List<CategoriesResponse> subcategories;

        if(!categoriesResponses.isEmpty()){
            subcategories = new ArrayList<>();

            if(categoriesResponses.size()>0){
                if(!categoriesResponses.get(0).getSubcategories().isEmpty()){
                    for(CategoriesResponse categories:categoriesResponses.get(0).getSubcategories()){
                        if(categories.getKind().equals(KIND_LINK) || categories.getKind().equals(KIND_YOUTUBE) || categories.getKind().equals(KIND_TEXT) || categories.getKind().isEmpty()){
                            subcategories.add(categories);
                        }
                    }
                    // This mutates the caller's object: the filtered list replaces the original
                    // subcategories. The element is kept even when none of its subcategories pass.
                    categoriesResponses.get(0).setSubcategories(subcategories);
                    response.add(categoriesResponses.get(0));
                }else if(categoriesResponses.get(0).getKind().equals(KIND_LINK) || categoriesResponses.get(0).getKind().equals(KIND_YOUTUBE) || categoriesResponses.get(0).getKind().equals(KIND_TEXT) || categoriesResponses.get(0).getKind().isEmpty()){
                    response.add(categoriesResponses.get(0));
                }
            }

        }
        return response;
    }
}
