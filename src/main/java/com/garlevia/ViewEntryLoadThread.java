/*
 * On its own thread, generates missing thumbnails, then sends empty message 1 to the viewer's
 * handler.
 */
package com.garlevia;

class ViewEntryLoadThread extends Thread {
	
	ViewEntry entry = null; 
	
	ViewEntryLoadThread( ViewEntry entry ) { this.entry = entry; }
	
	@Override
	public void run() {
		
		entry.generateMissingThumbs();
		entry.handler.sendEmptyMessage( 1 );
	}
}
