/*
 * On its own thread, runs generateMissingThumbs and then sends empty message 1 to the viewer's
 * handler.
 */
package com.garlevia;

class ViewEntryReloadThread extends Thread {
	
	ViewEntry entry = null; 
	
	ViewEntryReloadThread( ViewEntry entry ) { this.entry = entry; }
	
	@Override
	public void run() {
		
		entry.generateMissingThumbs();
		entry.handler.sendEmptyMessage( 1 );
	}
}
