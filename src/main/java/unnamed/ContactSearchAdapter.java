/*
 * Backs a contact search list with optional single or multiple selection. Rows are RecordItems
 * from the IndexedMap in data; getFilter lazily creates a ContactSearchFilter whose
 * ContactSearchCallback passes each result back through setData. While the filter holds a
 * non-empty keyword, getView hides the letter headers and highlights the matched part of the name
 * or phone from the filter's matches map, keyed by record hash code. The selection lives in
 * selectedItems, also keyed by hash code; setSelectMode resets it and sends list item clicks
 * through ContactSearchItemForwarder to ContactSearchItemClickListener, which toggles entries and
 * reports each click to listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weibocall.packet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ContactSearchAdapter extends BaseAdapter implements Filterable {
	/**
	 * Receives each row click as the position plus a boolean telling whether that click selected
	 * the row.
	 */
	public ResultListener listener;
	
	public ContactSearchAdapter(Context context) {
		this.context = context;
		data = null;
		itemLayoutRes = R.layout.widgetview_adpater_search_contact_item;
	}

	/**
	 * Search mode is on only after getFilter has created the filter and its keyword is non-empty.
	 */
	private boolean hasKeyword() {
		return (this.filter !=null) && (this.filter.keyword != null && this.filter.keyword.length()>0);
	}

	/**
	 * Returns 0 while selectedItems is null, which is the case after setSelectMode(0).
	 */
	public final int getSelectedCount() {
		return (selectedItems != null && selectedItems.size() > 0) ? selectedItems.size() : 0;
	}
	
	public IndexedMap data;
	Context context;
	private int itemLayoutRes;
	
	/**
	 * 0 means no selection and no checkboxes; the click listener treats 1 as single selection and
	 * 2 as multiple selection bounded by maxSelect.
	 */
	public int selectMode = 0;
	/**
	 * Selected records keyed by their hashCode, so two records with equal hash codes share one
	 * entry.
	 */
	public HashMap selectedItems = null;
	/**
	 * Upper bound used only in select mode 2; a value of 0 or less means no limit.
	 */
	public int maxSelect = 0;
	
	private LayoutInflater inflater;
	
	private ContactSearchViewHolder holder;
	
	private ContactSearchFilter filter;
	/**
	 * Shared row click handler; it reads the row position from the name view's tag that getView
	 * sets.
	 */
	View.OnClickListener itemClickListener = new ContactSearchItemClickListener(this);
	
    int[] matchRanges = null;
  	
  	String keyword = null;
  	ArrayList matchPositions = null;
  	
  	
  	/**
  	 * Returns the first position whose letter equals letter exactly, or -1 when nothing matches or
  	 * the scan throws.
  	 */
  	public final int findPositionByLetter(char letter) {
  		try {
  			int i = 0;
  			int size = this.data.items.size();
  			while (i < size) {
  				RecordItem contact = getContact(i);
  				if ((contact != null) && (contact.letter == letter))
  				{
  					return i;
  				}
  				else {
  					i++;
  				}
  			}
  		} catch (Exception e) {
  		}
  		return -1;
  	}

  	/**
  	 * Searches only within the letter group of the record at position, returning the first name
  	 * starting with prefix, or -1 once the group ends.
  	 */
  	public final int findPositionByPrefix(int position, String prefix) {
  		int result = -1;
  		try {
  			RecordItem contact = getContact(position);
  			if (contact != null)
  			{
  				int size = this.data.items.size();
  				while (position < size) {
  					RecordItem nextContact = getContact(position);
  					if (nextContact != null) {
  						if (nextContact.letter != contact.letter) {
  							break;
  						}
  						if (nextContact.name.startsWith(prefix)) {
  							result = position;
  							break;
  						}
  					} 
  				position++;
  				}
  			} 
  		} catch (Exception e) {
  		}
  		return result;
  	}

    public final RecordItem getContact(int position) {
    	return this.getCount() > 0 && position >= 0 && position < this.data.items.size() ? (RecordItem) this.data.getAt(position):null;
    }
    
    /**
     * Collects up to 15 distinct uppercased first characters in the letter's group, first
     * rewinding position to the group's first row; a first character equal to the letter goes
     * through insert at index 0, and the others through put.
     */
    public final IndexedMap getSectionIndex(int position, char letter) {
    	int count = getCount();
    	IndexedMap contactIndex = new IndexedMap(8);
    	if ((letter >= 'a') && (letter <= 'z')) {
    		letter = (char) (letter - 'a' + 'A');
    	}

		if (position - 1 >= 0) {
			int i = position - 1;
			RecordItem contact;
			while ((i >= 0) && (((contact = getContact(i)) != null) && (contact.letter == letter))) {
				i--;
				position--;
			}
			if (position < 0) {
				position = 0;
			}
		}
		RecordItem current;
		while ((position < count) && 
				(((current = getContact(position)) != null) && (current.letter == letter)))
		{
			String sectionText = current.name.substring(0, 1).toUpperCase();
			if (!contactIndex.map.containsValue(sectionText)) {
				if (sectionText.charAt(0) == letter) {
					contactIndex.insert(0, position, sectionText);
				} else {
					contactIndex.put(position, sectionText);
				}
				if (contactIndex.items.size() >= 15){
					break;
				}
			}
			position++;
		}
							
		
		return contactIndex;
    }
    
    /**
     * Drops any earlier selection on every call. A nonzero mode gets a fresh empty map and, when a
     * list view is passed, an item click listener that routes to itemClickListener.
     */
    public final void setSelectMode(int mode, ListView listView) {
    	selectMode = mode;
    	if (selectedItems != null) {
    		selectedItems.clear();
    		selectedItems = null;
    	}
    	if (selectMode == 0) {
    		return;
    	}
    	selectedItems = new HashMap();
    	if ((listView != null) && (selectMode != 0)) {
    		listView.setOnItemClickListener(new ContactSearchItemForwarder(this));
    	}
    }
    
    /**
     * The filter callback calls this too, so each search result replaces data and redraws the
     * list.
     */
    public final void setData(IndexedMap data) {
    	this.data = data;
    	notifyDataSetChanged();
    }
    
	@Override
	public final int getCount() {
		return this.data !=null ? this.data.items.size() : 0;
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter =  new ContactSearchFilter(this.data,new ContactSearchCallback(this));
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return this.getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordItem contact = getContact(position);
		if (contact != null) {
			
			if (convertView == null) {
				inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater.inflate(itemLayoutRes, null, false);
				holder = new ContactSearchViewHolder(this);
				holder.nameView = (TextView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_showname);
				holder.headerImage = (ImageView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_header);
				holder.phoneView = (TextView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_phone);
				holder.letterView = (TextView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_letter_textview);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_checkbox);
				holder.attributionView = (TextView) convertView.findViewById(R.id.widgetview_adpater_contactselectlist_item_attribution);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ContactSearchViewHolder) convertView.getTag();
			}
			
			// The header starts hidden on every bind so that recycled rows do not keep a stale
			// letter.
			holder.letterView.setVisibility(View.GONE);
			
			// Stores the position in the name view's tag for ContactSearchItemClickListener to
			// read back.
			holder.nameView.setTag(position);
			// Outside a search, the header shows on position 0 and wherever the letter differs
			// from the previous row; records with letter '@' never get one.
			if (!hasKeyword()){
				RecordItem previous = getContact(position - 1);
				if ((previous == null) && (contact.letter != '@')) {
					
					holder.letterView.setText(String.valueOf(contact.letter));
					holder.letterView.setVisibility(View.VISIBLE);
				} else if ((previous != null) && (previous.letter != contact.letter)&& (contact.letter != '@')) {
					holder.letterView.setText(String.valueOf(contact.letter));
					holder.letterView.setVisibility(View.VISIBLE);
				}
			}
			holder.checkBox.setVisibility(selectMode != 0 ? View.VISIBLE : View.GONE);
			// The checkbox image reflects membership by hash code and is set only while selection
			// is on.
			if ((selectedItems != null) && (selectMode != 0)) {
				holder.checkBox.setImageResource(selectedItems.containsKey(contact.hashCode())?
						R.drawable.ui_check_box_sel:
							R.drawable.ui_check_box);
			}
			// Each successful highlight breaks out of this labelled block and skips the plain name
			// and phone at its end; the attribution and avatar code below still runs for every
			// row.
			bindText: {
				if (hasKeyword()) {
					// Highlight the part of the name or phone that matched the search
					Object match = filter.matches != null ? filter.matches.get(contact.hashCode()) : null;
					if (match != null) {
						try{
							if ((match instanceof int[])) {
								matchRanges = ((int[]) match);
								// Two entries give a span in the name; for example, {2, 5} colours
								// characters 2 to 4, and the phone is shown plain.
								if (matchRanges.length == 2) {
									SpannableStringBuilder nameSpan = new SpannableStringBuilder(contact.name);
									nameSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.search_result_text)), matchRanges[0], matchRanges[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
									holder.nameView.setText(nameSpan);
									holder.phoneView.setText(contact.phone);
									break bindText;
								}
								// Three entries mean the match is in the phone, and entries 1 and
								// 2 give the span; with an empty name, the highlighted phone also
								// fills the name slot.
								if (matchRanges.length == 3) {
									SpannableStringBuilder phoneSpan = new SpannableStringBuilder(contact.phone);
									phoneSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.search_result_text)), matchRanges[1], matchRanges[2], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
									holder.phoneView.setText(phoneSpan);
									if ("".equals(contact.name)) {
										holder.nameView.setText(phoneSpan);
										break bindText;
									}
									holder.nameView.setText(contact.name);
									break bindText;
								}
							}else if((match instanceof ArrayList)) {
								// Each integer colours one character of the name, from index to
								// index + 1.
								ArrayList list = (ArrayList) match;
								SpannableStringBuilder nameSpan = new SpannableStringBuilder(contact.name);
								if (list != null) {
									for(Iterator iterator = list.iterator();iterator.hasNext();) {
										Integer integer = (Integer)iterator.next();
										
										nameSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.search_result_text)), integer.intValue(), 1 + integer.intValue(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
									}
									holder.nameView.setText(nameSpan);
									holder.phoneView.setText(contact.phone);
									break bindText;
								}
							}	
						}
						catch (Exception e){
							// An out-of-range index makes setSpan throw; the error is logged and
							// the row uses the plain text below.
							ErrorLogger.log(e);
						}
					}	
				}
				else {
					// Clears the per-search state when no keyword is active.
					this.keyword = null;
					this.matchPositions = null;
				}
				// A record with an empty name shows its phone in the name slot.
				if ("".equals(contact.name)) {
					holder.nameView.setText(contact.phone);
				}else {
					holder.nameView.setText(contact.name);
				}
				holder.phoneView.setText(contact.phone);
			}
			// The attribution line shows only for a non-empty value and is hidden otherwise, so
			// recycled rows do not keep old text.
			if ((contact.attribution != null) && (!"".equals(contact.attribution))) {
				holder.attributionView.setText(contact.attribution);
				holder.attributionView.setVisibility(View.VISIBLE);
			}else {
				holder.attributionView.setVisibility(View.GONE);
			}
			// simType 1 and 2 choose one of two SIM card header images. Any other value loads the
			// avatar cached for contactId, falling back to the default header when BitmapUtils
			// reports it invalid.
			if ((contact.simType == 1) || (contact.simType == 2)){
				int headerRes = R.drawable.user_simcard_header_default;
				
				if (contact.simType == 2) {
					headerRes = R.drawable.user_simcard_header_default2;
				}
				holder.headerImage.setImageResource(headerRes);
			}else {
				Bitmap avatar = AvatarCache.getInstance().getAvatar(contact.contactId);
				if (!BitmapUtils.isInvalid(avatar)) {
					holder.headerImage.setImageBitmap(avatar);
				} else {
					holder.headerImage.setImageResource(R.drawable.user_header_default);
				}
			}
		}
		// When position has no record, the given convertView is returned without binding.
		return convertView;
	}
	
}
