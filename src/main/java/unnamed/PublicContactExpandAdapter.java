/*
 * Feeds an expandable list with groups of PublicContactEntry objects, each group keeping its child
 * entries in its children list. Group and child rows inflate the same item layout: group rows hide
 * the phone and show the name followed by the child count in parentheses, and child rows show the
 * name and phone with a left indent. Every lookup goes through getGroupAt and getChildAt, which
 * return null for positions out of range, so counts fall back to 0 and views are returned unbound.
 * Group ids come from each entry's id, and child ids are their positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weibocall.packet.R;

import java.util.ArrayList;

public final class PublicContactExpandAdapter extends BaseExpandableListAdapter {
	public ResultListener listener = null;
	
	private LayoutInflater inflater;
	private Context context;
	private ArrayList groups;
	private PublicContactViewHolder holder;
	
	private int itemLayoutRes = R.layout.widgetview_adapter_public_contact_item;
	
	public PublicContactExpandAdapter(Context context,ArrayList groups) {
		this.context = context;
		this.groups = groups;
	}
	
	/**
	 * Returns null when groups is null or empty, or when groupPosition is out of range.
	 */
	private PublicContactEntry getGroupAt(int groupPosition) {
		return (getGroupCount() > 0 && (groupPosition >= 0 && groupPosition < groups.size())) ? (PublicContactEntry) groups.get(groupPosition):null;
	}
	
	/**
	 * Returns null when the group is missing or has no children, or when childPosition is past its
	 * last child.
	 */
	public final PublicContactEntry getChildAt(int groupPosition,int childPosition) {
		PublicContactEntry group = getGroupAt(groupPosition);
		return ((group != null && group.getChildCount() > 0) && (childPosition < group.children.size())) ? (PublicContactEntry) group.children.get(childPosition):null;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getChildAt(groupPosition,childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		
		PublicContactEntry child = getChildAt(groupPosition,childPosition);
		if (child != null) {
			if (convertView == null) {
				inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(itemLayoutRes, null, false);
				holder = new PublicContactViewHolder(this);
				holder.nameView = (TextView) convertView.findViewById(R.id.adapter_public_contact_item_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.adapter_public_contact_item_phone);
				// Child rows set the phone view visible when they are inflated, and group rows set
				// it gone.
				holder.phoneView.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (PublicContactViewHolder) convertView.getTag();
			}
			// Child rows indent the name by 20 pixels and set its text size to 15, while group
			// rows reset the padding to 0.
			holder.nameView.setPadding(20, 0, 0, 0);
			holder.nameView.setTextSize(15);
			holder.nameView.setText(child.name);
			holder.phoneView.setText(child.phone);

		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		PublicContactEntry group = getGroupAt(groupPosition);
		// A missing group counts as having no children.
		return (group != null )? group.getChildCount():0;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		
		return getGroupAt(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return (groups != null)?groups.size():0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		PublicContactEntry group = getGroupAt(groupPosition);
		// Returns 0 for a missing group, so such a group's id can match an entry whose id is 0.
		return (group != null)? group.id:0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		PublicContactEntry group = getGroupAt(groupPosition);
		if (group != null) {
			if (convertView == null) {
				inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(itemLayoutRes, null, false);
				holder = new PublicContactViewHolder(this);
				holder.nameView = (TextView) convertView.findViewById(R.id.adapter_public_contact_item_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.adapter_public_contact_item_phone);
				holder.phoneView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (PublicContactViewHolder) convertView.getTag();
			}
			holder.nameView.setPadding(0, 0, 0, 0);
			// For example, a group named Banks with 3 children shows "Banks(3)".
			holder.nameView.setText(group.name + "(" + group.getChildCount() + ")");
		}
		return convertView;
		
		
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are not declared stable, so the list does not rely on them across data changes.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Every child row can be selected.
		return true;
	}

}
