/*
 * Feeds an ExpandableListView from a list of titles and a map from each title to its detail
 * strings: group positions index the titles, and child positions index the list the map holds for
 * that title. The list view calls the count methods first, then getGroupView and getChildView.
 * Both of those go through textView, which fills a platform layout whose root is a single
 * TextView.
 */
package classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Each title is a group; its details are the group's children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> titles;
    private final HashMap<String, List<String>> details;

    public CustomExpandableListAdapter(Context context, List<String> titles, HashMap<String, List<String>> details) {
        this.context = context;
        this.titles = titles;
        this.details = details;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title needs an entry in details; a missing one makes get return null and size()
        // throw NullPointerException. An empty list gives a group that expands to nothing.
        return details.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return details.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so the first child of group 2 is also 0;
        // hasStableIds returning false tells the list not to rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_expandable_list_item_1, (String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, (String) getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View textView(int layout, String text, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given; otherwise it inflates with parent for the
        // layout params but does not attach, since the list adds the view itself. The cast holds
        // because both platform layouts have a TextView as root.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(text);
        return view;
    }
}
