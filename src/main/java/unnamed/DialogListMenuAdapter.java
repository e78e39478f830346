/*
 * Shows DialogMenuItem entries as rows of a dialog menu. getView builds a new row from the item
 * layout on each call and does not reuse the passed view, unless the item supplies a customView,
 * which is returned as it is. Each built row gets the shared itemClickListener and keeps its
 * position in the title view's tag. In select mode, a radio image shows whether selectedIds
 * contains the item's id. The text and image view fields are reassigned for every built row, so
 * they refer to the row built most recently.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weibocall.packet.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class DialogListMenuAdapter extends BaseAdapter {
	
	public ResultListener listener;
	/**
	 * Background resource applied to every built row; a change takes effect for rows built after
	 * it.
	 */
	public int defaultBackground = R.drawable.listitem_default_bg;
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int itemLayoutRes;
	
	/**
	 * Ids compared against each item's id; read only while selectMode is nonzero.
	 */
	ArrayList selectedIds = null;
	int selectMode = 0;
	
	TextView oneText;
	TextView twoText;
	ImageView icon;
	ImageView selectView;
	ImageView newTip;
	
	View.OnClickListener itemClickListener =  new DialogListMenuItemClickListener(this);
	
	public DialogListMenuAdapter(Context context, ArrayList items) {
		this.context=context;
		this.items = items;
		itemLayoutRes = R.layout.widgetview_dialogs_list_menu_item;
		
	}
	
	public final DialogMenuItem getItemAt(int position){
		return (DialogMenuItem) getItem(position);
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets showSubtitle on every item and redraws; does nothing when items is null or empty.
	 */
	public final void setSecondLineVisible(boolean visible) {
		if ((this.items != null)  && (this.items.size() > 0 )) {
			Iterator iterator = this.items.iterator();
			while (iterator.hasNext()) {
				((DialogMenuItem) iterator.next()).showSubtitle = visible;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return this.items == null? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (this.items != null && position >= 0 && position < this.items.size()) ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		
		DialogMenuItem item = getItemAt(position);
		if (item != null) {
			// Inflation is used unless the item both asks for a custom view and has one.
			if (!item.useCustomView || item.customView == null) {
				inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(itemLayoutRes, null, false);
				oneText = (TextView) view.findViewById(R.id.widgetview_dialoglistmenu_item_one_text);
				twoText = (TextView) view.findViewById(R.id.widgetview_dialoglistmenu_item_two_text);
				icon = (ImageView) view.findViewById(R.id.widgetview_dialoglistmenu_item_ico);
				newTip = (ImageView) view.findViewById(R.id.widgetview_dialoglistmenu_item_newtip);
				// The select image is looked up and shown only in select mode, which is why the
				// radio update below also checks selectMode.
				if (selectMode != 0) {
					selectView = (ImageView)view.findViewById(R.id.widgetview_dialoglistmenu_item_select);
					selectView.setVisibility(View.VISIBLE);
				}
				view.setBackgroundResource(defaultBackground);
				
				oneText.setText(item.title == null ? "" :item.title);
				// The position in the tag lets itemClickListener work out which item was clicked.
				oneText.setTag(position);
				view.setOnClickListener(itemClickListener);
				if ((selectedIds != null) && (selectMode != 0)) {
					selectView.setImageResource(selectedIds.contains(item.id) ? R.drawable.ui_button_radio_sel: R.drawable.ui_button_radio);
				}
				
				// A positive titleColor is used as a colour state list resource; otherwise enabled
				// items get one state list and disabled items a flat grey.
				if(item.titleColor > 0) {
					oneText.setTextColor(ResourceUtils.getColorStateList(item.titleColor));
				}
				else if(item.enabled) {
					oneText.setTextColor(ResourceUtils.getColorStateList(R.color.black_while));
				}
				else {
					oneText.setTextColor(ResourceUtils.getColor(R.color.gray));
				}
				// The subtitle shows only when the item has one and showSubtitle is true; a
				// positive subtitleColor replaces the default grey state list.
				if ((item.subtitle != null) && (item.showSubtitle)) {
					twoText.setText(item.subtitle);
					twoText.setVisibility(View.VISIBLE);
					if (item.subtitleColor > 0) {
						twoText.setTextColor(ResourceUtils.getColorStateList(item.subtitleColor));	
					}
					else {
						twoText.setTextColor(ResourceUtils.getColorStateList(R.color.gray_while));
					}
				}
				else
				{
					twoText.setVisibility(View.GONE);
				}
				if(item.iconRes > 0) {
					icon.setImageResource(item.iconRes);
					icon.setVisibility(View.VISIBLE);
				}
				else
				{
					icon.setVisibility(View.GONE);
				}
				// The new-tip marker shows only for items with a tip type other than NONE for
				// which NewTipManager reports a new tip.
				if ((item.tipType != TipType.NONE) && (NewTipManager.hasNewTip(item.tipType))) {
					newTip.setVisibility(View.VISIBLE);
				}
				else
				{
					newTip.setVisibility(View.GONE);
				}
				
				
				
			}
			else
			{
				view = item.customView;
			}
		}
		   
		// For a missing item, the passed view is returned unchanged.
		return view;
	}
	    
}
