/*
 * Keeps a copy of an entry's created time, title, body, tag string and icon index so that a later
 * call can tell whether the entry has been edited.
 */
package com.garlevia;

import com.garlevia.data.EntryData;

	public class EditEntrySnapshot {
		
		public long entryId;
		public String title;
		public String content;
		public String tags;
		public int iconIndex;
		
		final EditEntry editEntry;
		
		public EditEntrySnapshot( EditEntry ent, EntryData data, String tag ) {
			
			editEntry = ent;
			load( data, tag );
		}
		
		public void load( EntryData data, String tag ) {
			
			entryId = data.created;
			title = data.title;
			content = data.body;
			tags = tag;
			iconIndex = data.iconIndex;
		}
		
		/**
		 * The fields are compared with ||, so the first difference stops the check. equals is
		 * called on the stored strings, so load must have put non-null title, body and tags in
		 * place.
		 */
		public boolean isChanged( EntryData data, String tag ) {
			
			return ( entryId != data.created
					|| ! title.equals(  data.title )
					|| ! content.equals(  data.body )
					|| ! tags.equals( tag )
					|| iconIndex != data.iconIndex
			);
		}
	}
