/*
 * Backs a list of categories the user can check, with a text filter and a cap on how many may be
 * checked at once. The constructor pairs each category with its starting checked flag. getView
 * hides rows that don't match the query and refreshes the cap from the application Config. clickAt
 * and checkItemAt change the flags and recompute whether another item may still be checked.
 * getCheckedList reports the uuids of the checked items.
 */
package com.melvonor.melvonor.endpoint.categories.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfileEndpoint;
import com.melvonor.melvonor.utils.config.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListCategoriesProfileAdapter extends BaseAdapter {

    private static final String TAG = "ListPlanningGroupsAdapt";
    /**
     * Holds one wrapped entry per category in input order, so positions here match the positions
     * given to the constructor.
     */
    private final ArrayList<CategoriesProfileEndpoint> categoriesProfileEndpoint = new ArrayList<>();
    private String query = "";
    /**
     * Stays unlimited until the first getView call reads the real cap from Config.
     */
    private int maxSelection = Integer.MAX_VALUE;
    private boolean lessThan;

    /**
     * checkedGroups must have at least as many entries as allGroups, since it is read by the same
     * index.
     */
    public ListCategoriesProfileAdapter(List<CategoriesProfileEndpoint> allGroups, List<Boolean> checkedGroups){
        for(int i = 0; i < allGroups.size(); i++){
            categoriesProfileEndpoint.add(new CategoriesProfileEndpoint(allGroups.get(i), checkedGroups.get(i)));
        }

        lessThan = lessThan();
    }

    @Override
    public int getCount() {
        return categoriesProfileEndpoint.size();
    }

    @Override
    public CategoriesProfileEndpoint getItem(int i) {
        return categoriesProfileEndpoint.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getUuid().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Test query
        boolean testQueryRegex = true;

        if(!query.isEmpty()){
            // The query is quoted, so regex characters in it match literally; with the surrounding
            // ".*" and find(), this is a case-insensitive substring test.
            Pattern tagSelectPattern = Pattern.compile(".*" + Pattern.quote(query.toLowerCase(Locale.getDefault())) + ".*");
            Matcher tagSelectMatcher = tagSelectPattern.matcher(getItem(position).getTitle().toLowerCase(Locale.getDefault()));

            testQueryRegex = tagSelectMatcher.find();
        }

        maxSelection = ((Config) parent.getContext().getApplicationContext()).getMaxChecked();
        lessThan = lessThan();

        if(testQueryRegex){
            return new CategoriesProfileViewHolder(this, position, convertView, parent).bind(getItem(position), testQueryRegex, lessThan);
        }else{
            // A filtered-out row still takes its position but is drawn as an empty, bare View.
            return new View(parent.getContext());
        }
    }

    public void checkItemAt(int position, Boolean check){

        CategoriesProfileEndpoint planningEndpointChecked = getItem(position);

        // A cap of 1 acts like a radio group: every other item is cleared before the new state is
        // set.
        if(maxSelection == 1){
            for(CategoriesProfileEndpoint category : categoriesProfileEndpoint){
                category.setChecked(false);
            }
        }

        planningEndpointChecked.setChecked(check);

        categoriesProfileEndpoint.set(position, planningEndpointChecked);
        lessThan = lessThan();

        notifyDataSetChanged();
    }

    public Boolean isCheckAt(int position){
        return getItem(position).getChecked();
    }

    public void clickAt(int position){
        // An item can always be unchecked, but it can only be checked while the count is under the
        // cap.
        if(lessThan || isCheckAt(position)) checkItemAt(position, !isCheckAt(position));
    }

    public void setQuery(String text){
        query = text;
        notifyDataSetChanged();
    }

    /**
     * Counts checked items and returns false once the count reaches the cap. For example, with a
     * cap of 3 and two items checked it returns true; a third check makes it false. With a cap of
     * 1 it always returns true, because checkItemAt clears the others.
     */
    private boolean lessThan(){
        int count = 0;
        boolean lessThan = true;

        if(maxSelection != 1){
            for(CategoriesProfileEndpoint item : categoriesProfileEndpoint){
                if(item.getChecked()) count++;

                if(count >= maxSelection){
                    lessThan = false;
                    break;
                }
            }
        }

        return lessThan;
    }

    public ArrayList<String> getCheckedList(){
        ArrayList<String> checkedList = new ArrayList<>();

        for(CategoriesProfileEndpoint item : categoriesProfileEndpoint){
            if(item.getChecked())
                checkedList.add(item.getUuid());

            // Stops once the cap is reached, so with a cap of 1 only the first checked uuid is
            // returned.
            if(checkedList.size() >= maxSelection) break;
        }

        return checkedList;
    }

}
