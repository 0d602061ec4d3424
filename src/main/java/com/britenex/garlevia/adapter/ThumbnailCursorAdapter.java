/*
 * Binds item rows by tagging each view with its cursor position and handing the row's data to a
 * ThumbnailLoadTask. The task fills the image and text later on the UI thread.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.ItemData;

public class ThumbnailCursorAdapter extends ResourceCursorAdapter {
    Context context;

    
    public ThumbnailCursorAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c);
        this.context = context;
    }

    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        // The tag lets the task tell whether the view was bound to another row before it finished.
        view.setTag(R.string.tag_async_list_pos, Integer.valueOf(position));
        
        ImageView ivImage= (ImageView) view.findViewById(R.id.iv_image);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        
        ItemData item = new ItemData(cursor); 
        // Each bind starts a new task on the shared thread pool, so tasks for several rows run in
        // parallel.
        new ThumbnailLoadTask(this, position, view, item, ivImage, tvTitle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
