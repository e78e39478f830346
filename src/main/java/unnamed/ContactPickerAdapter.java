/*
 * Backs a filterable, letter-grouped contact list from the IndexedMap held in data, where each
 * CallRecord's letter decides which header it sits under. getFilter lazily creates a
 * ContactPickerFilter, and its ContactPickerCallback swaps data for each result set and refreshes
 * the list, so every lookup reads whichever map was delivered last. Once the filter reports that
 * it is filtering, getView hides the letter headers and colours the matched part of the name,
 * using the match the filter keeps under the record's hash code. findPositionByLetter,
 * findPositionByPrefix and getSectionIndex walk positions one by one to support jumping to a
 * letter or building a sub-index for it.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.weibocall.packet.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactPickerAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Replaced as a whole by ContactPickerCallback when filter results arrive; while it is null,
	 * getCount returns 0 and every lookup finds nothing.
	 */
	IndexedMap data;
	private ContactPickerFilter filter;
	
	/**
	 * Reassigned on each getView call, so it only ever refers to the row that was bound last.
	 */
	private ContactPickerViewHolder holder;
	
	 /**
	  * Holds the last int[] match read in getView: two entries are a start and end index into the
	  * name, and other lengths carry a number index followed by a range.
	  */
	 int[] matchRanges = null;
	 
	  String keyword = null;
	  ArrayList matchPositions = null;

	public ContactPickerAdapter(Context context, IndexedMap data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Returns false until getFilter has created the filter, so letter headers show before any
	 * search starts.
	 */
	private boolean isFiltering() {
		return this.filter != null && this.filter.isFiltering();
	}

	/**
	 * Returns the first position whose record letter equals letter exactly, so 'a' does not match
	 * 'A'; gives -1 when nothing matches or the scan throws.
	 */
	public final int findPositionByLetter(char letter) {
		int result = -1;

		try {
			int i = 0;
			int size = this.data.items.size();

			while (i < size) {
				CallRecord contact = this.getContact(i);
				if (contact != null && contact.letter == letter) {
					result = i;
					break;
				}

				++i;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Scans forward from position while records keep the letter of the record at position, and
	 * returns the first one whose name starts with prefix. For example, in a 'B' group that starts
	 * at 10, prefix "Bo" returns the first such index from 10 on, or -1 once the group ends or if
	 * position has no record.
	 */
	public final int findPositionByPrefix(int position, String prefix) {
		int result = -1;

		try {
			CallRecord contact = this.getContact(position);
			if (contact != null) {
				int size = this.data.items.size();

				while (position < size) {
					CallRecord nextContact = this.getContact(position);
					if (nextContact != null) {
						if (nextContact.letter != contact.letter) {
							break;
						} else {
							if (nextContact.name.startsWith(prefix)) {
								result = position;
								break;
							}
						}
					}

					++position;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Bounds-checked access used by every lookup here: empty data or a position out of range gives
	 * null instead of throwing.
	 */
	public final CallRecord getContact(int position) {
		return this.getCount() > 0 && position >= 0 && position < this.data.items.size()?(CallRecord) this.data.getAt(position) : null;
	}

	/**
	 * Collects up to 15 distinct uppercased first characters of the names in the letter's group,
	 * keyed by the position where each first appears. A lowercase letter is uppercased first, so
	 * 'b' and 'B' build the same index.
	 */
	public final IndexedMap getSectionIndex(int position, char letter) {
		int count = this.getCount();
		IndexedMap sectionIndex = new IndexedMap(8);
		if (letter >= 'a' && letter <= 'z') {
			letter = (char) (letter - 'a' + 'A');
		}

		// Walks back while the previous record has the same letter, so a start in the middle of a
		// group still scans from the group's first row; for example, position 12 in a group
		// spanning 9 to 15 ends at 9.
		if (position - 1 >= 0) {
			int index = position - 1;

			CallRecord previous;
			while (true) {
				if (index >= 0) {
					previous = this.getContact(index);
					if (previous != null && previous.letter == letter) {
						--position;
						--index;
						continue;
					}
				}

				if (position < 0) {
					position = 0;
				}
				break;
			}
		}

		// Stops at the first null record or the first record with a different letter.
		while (position < count) {
			CallRecord contact = this.getContact(position);
			if (contact == null || contact.letter != letter) {
				break;
			}

			String sectionText = contact.name.substring(0, 1).toUpperCase();
			// Records only the first position of each distinct first character.
			if (!sectionIndex.map.containsValue(sectionText)) {
				// A first character equal to the group letter is added through insert at index 0,
				// and every other one through put.
				if (sectionText.charAt(0) == letter) {
					sectionIndex.insert(0, position, sectionText);
				} else {
					sectionIndex.put(position, sectionText);
				}

				// Caps the index at 15 entries, even if more distinct characters follow.
				if (sectionIndex.items.size() >= 15) {
					break;
				}
			}

			++position;
		}

		return sectionIndex;
	}

	@Override
	public final int getCount() {
		return this.data != null?this.data.items.size() : 0;
	}

	@Override
	public final Filter getFilter() {
		if (this.filter == null) {
			this.filter = new ContactPickerFilter(this.data, new ContactPickerCallback(this));
		}

		return this.filter;
	}

	@Override
	public final Object getItem(int position) {
		return this.getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CallRecord record = this.getContact(position);

			// Inflates the row and looks up its two text views only once per row view; recycled
			// views get the holder back from their tag.
			if (convertView == null) {
			    holder = new ContactPickerViewHolder(this);
			    inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = inflater.inflate(R.layout.widgetview_adapter_contact_getone_item, null, false);
			    holder.nameView = (TextView)convertView.findViewById(R.id.control_contact_selection_name);
			    holder.letterView = (TextView)convertView.findViewById(R.id.control_contact_selection_letter);
			    convertView.setTag(holder);
			} else {
			    holder = (ContactPickerViewHolder)convertView.getTag();
			}

			holder.nameView.setText(record.name);
			// The header is hidden by default and shown below only for the first row of a letter
			// group.
			holder.letterView.setVisibility(View.GONE);
			// Outside a search, a row hides its header when the previous row has the same letter,
			// or when its letter is '@' and a previous row exists; position 0 has no previous
			// record, so it always shows its header.
			if (!this.isFiltering()) {
				 CallRecord previous = this.getContact(position - 1);
				 if (previous != null && (previous.letter == record.letter || record.letter == '@')) {
				    holder.letterView.setVisibility(View.GONE);
				 } else {
				    holder.letterView.setText(String.valueOf(record.letter));
				    holder.letterView.setVisibility(View.VISIBLE);
				 }
			} else {
			    holder.letterView.setVisibility(View.GONE);
			}
		
		// Selected rows draw the highlight in white, and all other rows use the search result
		// colour.
		boolean selected = convertView.isSelected();
		if (this.isFiltering()) {
			// Looks up the filter's match for this record by its hash code: an int[] holds index
			// ranges, and an ArrayList holds single character indices.
			Object match = this.filter.getMatch(record.hashCode());
			if (match != null) {
			       try {
			          if(match instanceof int[]) {
			             this.matchRanges = (int[]) match;
			             // Two entries give the span in the name; for example, {0, 3} colours the
			             // first three characters.
			             if(this.matchRanges.length == 2) {
			                SpannableStringBuilder nameSpan = new SpannableStringBuilder(record.name);
			                int color = ResourceUtils.getColor(!selected ? R.color.search_result_text : R.color.white);
			                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			                nameSpan.setSpan(colorSpan, this.matchRanges[0], this.matchRanges[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			                holder.nameView.setText(nameSpan);
			                return convertView;
			             }
			             // For other lengths, entry 0 chooses one of the record's numbers, and
			             // entries 1 and 2 give the range within it.
			             this.keyword = record.getNumber(this.matchRanges[0]);
			             if(!StringUtils.isEmpty(this.keyword)) {
			                holder.nameView.setText(record.name);
			                SpannableStringBuilder keywordSpan = new SpannableStringBuilder(this.keyword);
			                int color = ResourceUtils.getColor(!selected ? R.color.search_result_text : R.color.white);
			                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			                keywordSpan.setSpan(colorSpan, this.matchRanges[1], this.matchRanges[2], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			                return convertView;
			             }
			          } else if(match instanceof ArrayList) {
			             // Each integer colours one character of the name, from index to index +
			             // 1.
			             ArrayList positions = (ArrayList) match;
			             SpannableStringBuilder nameSpan = new SpannableStringBuilder(record.name);
			             if(positions != null) {
			                Iterator iterator = positions.iterator();
			                while(iterator.hasNext()) {
			                   Integer index = (Integer)iterator.next();
			                   int color;
			                   if(selected) {
			                      color = ResourceUtils.getColor(R.color.white);
			                   } else {
			                      color = ResourceUtils.getColor(R.color.search_result_text);
			                   }

			                   ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			                   nameSpan.setSpan(colorSpan, index.intValue(), 1 + index.intValue(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			                }
			                holder.nameView.setText(nameSpan);
			                return convertView;
			             }
			          }
			       } catch (Exception e) {
			          // An index outside the text makes setSpan throw; the error is logged and the
			          // row falls back to the plain name below.
			          ErrorLogger.log(e);
			       }
			}
		} else {
			 // Clears the per-search state whenever no filter is active.
			 this.keyword = null;
			 this.matchPositions = null;
		}

		// Covers rows with no match, no usable match shape, or a failed highlight.
		holder.nameView.setText(record.name);
		return convertView;
	}
}
