/*
 * Handles taps in the import file browser. The parent entry and folders change currentPath and
 * reload the listing, and a file whose extension is found in importFormat opens dialog 0.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.mod.file.FileItem;

import java.io.File;

class ImportFileItemClickListener implements AdapterView.OnItemClickListener {
    final PrefImportFile importPrefs;
    
    ImportFileItemClickListener(PrefImportFile importPrefs) {
        this.importPrefs = importPrefs;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int selectedIndex, final long id) {
        this.importPrefs.selectedIndex = selectedIndex;
        final FileItem fileItem = this.importPrefs.fileBrowser.items.get(this.importPrefs.selectedIndex);
        // type -1 is the entry for the parent folder
        if (fileItem.type == -1) {
            // getParent moves one level up, so for example /a/b becomes /a before the list is
            // refreshed.
            this.importPrefs.currentPath = new File(this.importPrefs.currentPath).getParent();
            this.importPrefs.refreshFileList();
            return;
        }
        final File file = new File(fileItem.path);
        if (file.isDirectory()) {
            this.importPrefs.currentPath = file.getPath();
            this.importPrefs.refreshFileList();
            return;
        }
        // Files whose extension is not found in importFormat are ignored, and no dialog opens.
        if (file.isFile() && PrefImportFile.importFormat.lastIndexOf(fileItem.extension) != -1) {
            this.importPrefs.showDialog(0);
        }
    }
}
